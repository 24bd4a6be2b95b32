package unnamed;

import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class DatabaseUpdateAction implements Function0<Unit> {
    public final byte variant;
    public final Object value;
    public final Object target;

    public DatabaseUpdateAction(Object obj, Object obj2, byte b) {
        this.variant = b;
        this.value = obj;
        this.target = obj2;
    }

    public DatabaseUpdateAction(DatabaseReference databaseReference, String str) {
        this.variant = (byte) 1;
        this.target = databaseReference;
        this.value = str;
    }

    @Override
    public final Unit invoke() {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        Object obj = this.target;
        Object obj2 = this.value;
        switch (b) {
            case 0:
                ArrayList arrayList = (ArrayList) obj2;
                DatabaseReference databaseReference = (DatabaseReference) obj;
                Map linkedHashMap = new LinkedHashMap();
                for (Object rawKey : arrayList) {
                    linkedHashMap.put(((String) rawKey).replace(".", "_"), MapsKt.mapOf(new Pair[]{new Pair("invited_at", Long.valueOf(System.currentTimeMillis())), new Pair("status", "invited")}));
                }
                databaseReference.updateChildren(linkedHashMap);
                return unit;
            case 1:
            default:
                DatabaseReference databaseReference2 = (DatabaseReference) obj;
                String str = (String) obj2;
                databaseReference2.child("status").setValue(str);
                databaseReference2.child("call_status").setValue(str);
                return unit;
        }
    }
}
