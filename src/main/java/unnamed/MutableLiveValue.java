/*
 * Makes LiveData's protected setValue and postValue public so owners can push values; a
 * constructor also takes an initial value.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public class MutableLiveValue extends LiveData {
    @Override
    public void postValue(Object obj) {
        super.postValue(obj);
    }

    @Override
    public void setValue(Object obj) {
        super.setValue(obj);
    }

    public MutableLiveValue() {
    }

    public MutableLiveValue(Object obj) {
        super(obj);
    }
}
