// Library case of unnamed/DatabaseUpdateAction.java, moved here unchanged (a fragment, left out of
// the compile): the default branch of invoke(), kotlinx.serialization's JsonNamesMap
// buildDeserializationNamesMap, which R8 merged into the same Function0 class.
            default:
                Item classBodyDescriptor = (Item) obj2;
                ModuleContext moduleContext = (ModuleContext) obj;
                /**
                 * Maps each alternative name to the index of the element that declares it, in
                 * insertion order.
                 */
                Map linkedHashMap2 = new LinkedHashMap();
                DescriptorUtils.validate(moduleContext, classBodyDescriptor);
                int count = classBodyDescriptor.getCount();
                /**
                 * Elements are visited from index 0 upward, so when two elements declare the same
                 * name the lower index keeps it and the higher one triggers the error.
                 */
                for (int i = 0; i < count; i++) {
                    NameAliasAnnotation nameAliasAnnotation = null;
                    Iterable annotations = classBodyDescriptor.getAnnotations(i);
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj3 : annotations) {
                        if (obj3 instanceof NameAliasAnnotation) {
                            arrayList2.add(obj3);
                        }
                    }
                    // Only an element with exactly one such annotation gets alternative names;
                    // none or several leave it with none.
                    if (arrayList2.size() == 1) {
                        nameAliasAnnotation = (NameAliasAnnotation) arrayList2.get(0);
                    }
                    if (nameAliasAnnotation != null) {
                        String[] names = nameAliasAnnotation.names();
                        if (names != null) {
                            int length = names.length;
                            for (int i2 = 0; i2 < length; i2++) {
                                String str2 = names[i2];
                                // The label in the error message follows the descriptor's kind:
                                // enum value for an enum entry, property otherwise.
                                String str3 = StringUtils2.areEqual(classBodyDescriptor.getKind(), ClassKind.ENUM_ENTRY) ? "enum value" : "property";
                                // A name already taken by an earlier element, or listed twice on
                                // the same one, throws instead of being overwritten, naming both
                                // elements.
                                if (linkedHashMap2.containsKey(str2)) {
                                    throw new DuplicateNameException("The suggested name '" + str2 + "' for " + str3 + " " + classBodyDescriptor.describe(i) + " is already one of the names for " + str3 + " " + classBodyDescriptor.describe(((Number) MapUtils.getValue(linkedHashMap2, str2)).intValue()) + "" + classBodyDescriptor);
                                }
                                linkedHashMap2.put(str2, Integer.valueOf(i));
                            }
                        }
                    }
                }
                /**
                 * A descriptor with no alternative names yields the shared empty map rather than a
                 * new one.
                 */
                return linkedHashMap2.isEmpty() ? EmptyCollections.EMPTY : linkedHashMap2;
