/*
 * A Callable that passes target to one static method chosen by doThisThing. 0 calls
 * CrashlyticsCore.b, 1 calls FirebaseInstallations.a, and any other value calls
 * TextureBufferImpl.b. A target of the wrong type for the chosen branch fails with a
 * ClassCastException.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.util.concurrent.Callable;

import org.webrtc.TextureBufferImpl;

public final class SwitchCallable implements Callable {
   public final Object target;
   public final byte doThisThing;

   public SwitchCallable(Object target, byte doThisThing) {
      this.doThisThing = doThisThing;
      this.target = target;
   }

   @Override
   public final Object call() throws FirebaseInstallationsException {
      switch (this.doThisThing) {
         case 0:
            return CrashlyticsCore.b((CrashlyticsCore)this.target);
         case 1:
            return FirebaseInstallations.a((FirebaseInstallations)this.target);
         default:
            return TextureBufferImpl.b((TextureBufferImpl)this.target);
      }
   }
}
