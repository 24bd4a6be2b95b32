/*
 * Abstract job base whose only constructor passes zeros and nulls to BaseJob.
 */
package unnamed;

public abstract class BaseTransportJob extends BaseJob implements Function2 {
   protected BaseTransportJob() {
      super(0, null, null, null, 0);
   }
}
