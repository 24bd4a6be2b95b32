package unnamed;

import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectedCountUpdater implements Function1 {
    public final SerializableHolder selectedNumbers;
    public final TextView countLabel;
    public final MaterialButton startButton;

    public SelectedCountUpdater(SerializableHolder selectedNumbers, TextView countLabel, MaterialButton startButton) {
        this.selectedNumbers = selectedNumbers;
        this.countLabel = countLabel;
        this.startButton = startButton;
    }

    @Override
    public final Object invoke(Object o) {
        Set set = (Set) o;
        SerializableHolder selectedNumbers = this.selectedNumbers;
        selectedNumbers.value = set;
        TextView countLabel = this.countLabel;
        if (countLabel != null) {
            countLabel.setText(set.size() + " / 50 Selected");
        }
        TextView startButton = this.startButton;
        if (startButton != null) {
            startButton.setText("Start Group Call (" + ((Set) selectedNumbers.value).size() + ")");
        }
        return Unit.INSTANCE;
    }
}
