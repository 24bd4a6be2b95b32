// Library cases of the mixed class DispatchFunction, moved here unchanged (a fragment, not
// compiled): the kind-5 constructor and the switch cases of invoke(Object) for kinds 0 (kotlin
// AbstractCollection.toString), 3 (firebase-sessions DataStore corruption handler), 5
// (kotlinx.coroutines cancel-on-completion), 6 (kotlinx.serialization descriptor toString), 8 (a
// notifier setter), 9 (Room createOpenHelper) and the default (Function0.invoke).

    /**
     * This constructor always selects kind 5; node is not kept.
     */
    public DispatchFunction(CancellableTask task, CompletionNode node) {
        // Kind 5 routes invoke to the case that cancels target, so a completion notice through
        // this object cancels task.
        this.kind = (byte) 5;
        this.target = task;
    }

            /**
             * For kind 0, target is the collection being printed and obj one of its elements.
             */
            case 0:
                BaseCollection collection = (BaseCollection) target;
                // Prints a placeholder instead of recursing when a collection contains itself.
                return obj == collection ? "(this Collection)" : String.valueOf(obj);
            /**
             * Kind 3 passes the serializer and the corruption exception on to the sessions
             * module's handler and returns its result.
             */
            case 3:
                return FirebaseSessionsComponent.MainModule.Companion.d((SessionDataSerializer) target, (CorruptionException) obj);
            case 5:
                CancellableTask task = (CancellableTask) target;
                Throwable cause = (Throwable) obj;
                // Completion with any cause cancels the task.
                task.cancel(null);
                return UnitResult.INSTANCE;
            /**
             * For kind 6, obj is an element index: element 0 named id whose descriptor's serial
             * name is kotlin.String prints as id: kotlin.String.
             */
            case 6:
                GeneratedDescriptor descriptor = (GeneratedDescriptor) target;
                int intValue = ((Integer) obj).intValue();
                // intValue must be a valid element index, or the array access throws.
                String elementName = descriptor.elementNames[intValue];
                return elementName + ": " + descriptor.elementDescriptor(intValue).serialName();
            /**
             * Kind 8 stores obj as owner's notifier, replacing any earlier one.
             */
            case 8:
                NotifierOwner owner = (NotifierOwner) target;
                ChangeNotifier notifier = (ChangeNotifier) obj;
                owner.notifier = notifier;
                return UnitResult.INSTANCE;
            /**
             * Kind 9 asks the database to build its open helper from config and returns that
             * helper.
             */
            case 9:
                RoomDatabaseBase database = (RoomDatabaseBase) target;
                DatabaseConfig config = (DatabaseConfig) obj;
                return database.createOpenHelper(config);
            default:
                // Every kind outside 0 to 9 ends here, so target must then be a
                // BackGestureCallback.
                return ((BackGestureCallback) target).invoke();
