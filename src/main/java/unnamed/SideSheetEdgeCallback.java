/*
 * Supplies side-specific geometry and drag decisions to a SideSheetBehavior. Every method switches
 * on the side byte, with 0 taking one branch and any other value the mirrored one. Offsets are
 * computed from the behavior's l, m, n and o fields. getExpandedOffset and getHiddenOffset feed
 * the release, slide-offset and position-limit methods, so changing either shifts all of those
 * results together.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Edge geometry for a side sheet; side 0 is a left-edge sheet, any other value a right-edge one. */
public final class SideSheetEdgeCallback extends ResultKt {
   public final byte side;
   public final SideSheetBehavior behavior;

   public SideSheetEdgeCallback(SideSheetBehavior sideSheetBehavior, byte side) {
      this.side = side;
      this.behavior = sideSheetBehavior;
   }

   @Override
   public final int getSheetEdge() {
      switch(this.side) {
      case 0:
         return 1;
      default:
         return 0;
      }
   }

   @Override
   public final boolean isExpandingOutwards(float velocity) {
      switch(this.side) {
      case 0:
         if (velocity > 0.0F) {
            return true;
         }
         break;
      default:
         if (velocity < 0.0F) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean isReleasedCloseToInnerEdge(View view) {
      boolean closeToEdge = false;
      switch(this.side) {
      case 0:
         // Compares the view's right edge with half the span from hidden to expanded offset. For
         // example, expanded 0 and hidden -300 give (0 - -300) / 2 = 150, so a right edge below
         // 150 counts as close.
         if (view.getRight() < (this.getExpandedOffset() - this.getHiddenOffset()) / 2) {
            closeToEdge = true;
         }

         return closeToEdge;
      default:
         int left = view.getLeft();
         int edge = this.behavior.m;
         // Compares the left edge with the integer midpoint of the expanded offset and behavior.m.
         // For example, 700 and 1000 give 850, so a left edge of 900 counts as close.
         closeToEdge = left > (this.getExpandedOffset() + edge) / 2;
         return closeToEdge;
      }
   }

   @Override
   public final boolean isSwipeSignificant(float velocityX, float velocityY) {
      // Both branches apply the same test: horizontal speed must exceed vertical speed, and its
      // magnitude must exceed 500.
      switch(this.side) {
      case 0:
         if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500.0F) {
            return true;
         }

         return false;
      default:
         if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500.0F) {
            return true;
         }

         return false;
      }
   }

   @Override
   public final boolean shouldHide(View view, float velocity) {
      SideSheetBehavior behavior = this.behavior;
      boolean hide = false;
      switch(this.side) {
      case 0:
         // Projects the edge by velocity times behavior.k and hides when the magnitude exceeds
         // 0.5. For example, velocity -1000, k 0.1 and left -50 give -150, so the sheet hides.
         if (Math.abs(velocity * behavior.k + view.getLeft()) > 0.5F) {
            hide = true;
         }

         return hide;
      default:
         if (Math.abs(velocity * behavior.k + view.getRight()) > 0.5F) {
            hide = true;
         }

         return hide;
      }
   }

   @Override
   public final void setMargin(ViewGroup.MarginLayoutParams params, int margin) {
      switch(this.side) {
      case 0:
         params.leftMargin = margin;
         return;
      default:
         params.rightMargin = margin;
         return;
      }
   }

   @Override
   public final void updateMargin(ViewGroup.MarginLayoutParams params, int position, int margin) {
      switch(this.side) {
      case 0:
         // Side 0 sets the given margin only while position is at most behavior.m. Other sides
         // ignore margin and set rightMargin to behavior.m minus position, so position 900 with m
         // 1000 gives 100.
         if (position <= this.behavior.m) {
            params.leftMargin = margin;
         }
         return;
      default:
         int edge = this.behavior.m;
         if (position <= edge) {
            params.rightMargin = edge - position;
         }
         return;
      }
   }

   @Override
   public final int getSiblingMargin(ViewGroup.MarginLayoutParams params) {
      switch(this.side) {
      case 0:
         return params.leftMargin;
      default:
         return params.rightMargin;
      }
   }

   @Override
   public final float calculateSlideOffset(int position) {
      switch(this.side) {
      case 0:
         {
            // Side 0 returns the fraction of the way from hidden to expanded. For example, hidden
            // -300, expanded 0 and position -150 give 0.5. Because this is float division, equal
            // offsets yield infinity or NaN rather than an exception.
            float hidden = this.getHiddenOffset();
            return (position - hidden) / (this.getExpandedOffset() - hidden);
         }
      default:
         {
            // Other sides measure from behavior.m down to the expanded offset. For example, m
            // 1000, expanded 700 and position 850 give 0.5.
            float edge = this.behavior.m;
            return (edge - position) / (edge - this.getExpandedOffset());
         }
      }
   }

   @Override
   public final int getSheetMargin(ViewGroup.MarginLayoutParams params) {
      switch(this.side) {
      case 0:
         return params.leftMargin;
      default:
         return params.rightMargin;
      }
   }

   @Override
   public final int getExpandedOffset() {
      SideSheetBehavior behavior = this.behavior;
      switch(this.side) {
      case 0:
         // Clamped at 0 so the expanded offset is never negative: side 0 sums n and o, and other
         // sides take m minus l and o.
         return Math.max(0, behavior.n + behavior.o);
      default:
         return Math.max(0, behavior.m - behavior.l - behavior.o);
      }
   }

   @Override
   public final int getHiddenOffset() {
      SideSheetBehavior behavior = this.behavior;
      switch(this.side) {
      case 0:
         return -behavior.l - behavior.o;
      default:
         return behavior.m;
      }
   }

   @Override
   public final int getMaxViewPosition() {
      SideSheetBehavior behavior = this.behavior;
      switch(this.side) {
      case 0:
         return behavior.o;
      default:
         return behavior.m;
      }
   }

   @Override
   public final int getMinViewPosition() {
      switch(this.side) {
      case 0:
         return -this.behavior.l;
      default:
         return this.getExpandedOffset();
      }
   }

   @Override
   public final int getInnerEdge(View view) {
      SideSheetBehavior behavior = this.behavior;
      switch(this.side) {
      case 0:
         // The view's far edge shifted by o: right plus o for side 0, left minus o otherwise.
         return view.getRight() + behavior.o;
      default:
         return view.getLeft() - behavior.o;
      }
   }

   @Override
   public final int getParentInnerEdge(CoordinatorLayout layout) {
      switch(this.side) {
      case 0:
         return layout.getLeft();
      default:
         return layout.getRight();
      }
   }
}
