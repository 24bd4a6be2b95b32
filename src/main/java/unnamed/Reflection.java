/*
 * Chooses, once at class load, the factory used for Kotlin reflection. If the full reflection
 * implementation can be loaded and is a Renderer, that instance is used; otherwise a plain
 * Renderer is the fallback. getKotlinClass returns a new ClassRef on every call.
 */
package unnamed;

public abstract class Reflection {
   public static final Renderer FACTORY;

   public static ClassRef getKotlinClass(Class jClass) {
      return new ClassRef(jClass);
   }

   static {
      Renderer factory = null;

      try {
         Class implClass = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
         // newInstance needs a public no-argument constructor; failures of either kind fall
         // through to the default.
         factory = (Renderer)implClass.newInstance();
      } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
         // Full reflection is not available; the default factory is used.
      }

      Renderer result = factory;
      if (result == null) {
         result = new Renderer();
      }

      FACTORY = result;
   }
}
