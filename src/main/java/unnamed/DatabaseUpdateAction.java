package unnamed;

import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DatabaseUpdateAction implements BackGestureCallback {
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
    public final Object invoke() {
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
                    linkedHashMap.put(StringUtils3.replace((String) rawKey, ".", "_"), MapUtils.toMap(new Pair[]{new Pair("invited_at", Long.valueOf(System.currentTimeMillis())), new Pair("status", "invited")}));
                }
                databaseReference.updateChildren(linkedHashMap);
                return unit;
            case 1:
                DatabaseReference databaseReference2 = (DatabaseReference) obj;
                String str = (String) obj2;
                databaseReference2.child("status").setValue(str);
                databaseReference2.child("call_status").setValue(str);
                return unit;
            default:
                Item classBodyDescriptor = (Item) obj2;
                ModuleContext moduleContext = (ModuleContext) obj;
                Map linkedHashMap2 = new LinkedHashMap();
                DescriptorUtils.validate(moduleContext, classBodyDescriptor);
                int count = classBodyDescriptor.getCount();
                for (int i = 0; i < count; i++) {
                    NameAliasAnnotation nameAliasAnnotation = null;
                    Iterable annotations = classBodyDescriptor.getAnnotations(i);
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj3 : annotations) {
                        if (obj3 instanceof NameAliasAnnotation) {
                            arrayList2.add(obj3);
                        }
                    }
                    if (arrayList2.size() == 1) {
                        nameAliasAnnotation = (NameAliasAnnotation) arrayList2.get(0);
                    }
                    if (nameAliasAnnotation != null) {
                        String[] names = nameAliasAnnotation.names();
                        if (names != null) {
                            int length = names.length;
                            for (int i2 = 0; i2 < length; i2++) {
                                String str2 = names[i2];
                                String str3 = StringUtils2.areEqual(classBodyDescriptor.getKind(), ClassKind.ENUM_ENTRY) ? "enum value" : "property";
                                if (linkedHashMap2.containsKey(str2)) {
                                    throw new DuplicateNameException("The suggested name '" + str2 + "' for " + str3 + " " + classBodyDescriptor.describe(i) + " is already one of the names for " + str3 + " " + classBodyDescriptor.describe(((Number) MapUtils.getValue(linkedHashMap2, str2)).intValue()) + "" + classBodyDescriptor);
                                }
                                linkedHashMap2.put(str2, Integer.valueOf(i));
                            }
                        }
                    }
                }
                return linkedHashMap2.isEmpty() ? EmptyCollections.EMPTY : linkedHashMap2;
        }
    }
}
