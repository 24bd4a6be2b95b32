/*
 * Holds one view's constraint description in four parts: layout (anchors, margins, biases, weights
 * and the like), motion, property and transform values. It also holds a revision number and a map
 * of derived entries. The constructor fills every part with defaults, applyTo writes the layout
 * part onto a ConstraintLayoutParams, and clone builds a new set field by field. Both applyTo and
 * clone copy chosen fields only, so an omitted field keeps what the target already had: the
 * params' earlier value for applyTo, the constructor default for clone. A field added to
 * LayoutConstraints takes part in each of these three only where it is written explicitly.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public final class ConstraintSet {
    /**
     * Motion part. clone copies four of its fields, and applyTo reads none.
     */
    public final MotionConstraints motion;
    /**
     * Layout part, the only one applyTo reads.
     */
    public final LayoutConstraints layout;
    /**
     * Visibility, mode, alpha and pivot. clone copies all four.
     */
    public final PropertySet propertySet;
    public final TransformConstraints transform;
    /**
     * Not changed anywhere in this class. clone carries it over as-is.
     */
    public int revision;
    /**
     * Starts as a fresh empty map in every instance, including each clone.
     */
    public HashMap derivedConstraints;

    public ConstraintSet() {
        // Pivot starts as NaN. NaN compares unequal to every float, itself included, so a default
        // pivot can only be detected with Float.isNaN and never with ==.
        PropertySet propertySet = new PropertySet();
        propertySet.visibility = 0;
        propertySet.mode = 0;
        propertySet.alpha = 1.0f;
        propertySet.pivot = Float.NaN;
        this.propertySet = propertySet;
        // Indices, duration and interpolator start at -1, and progress, curveFit and stagger start
        // at NaN. These are also the values a clone ends up with for easing, stagger, duration,
        // tag and interpolator.
        MotionConstraints motionConstraints = new MotionConstraints();
        motionConstraints.startIndex = -1;
        motionConstraints.easing = 0;
        motionConstraints.endIndex = -1;
        motionConstraints.progress = Float.NaN;
        motionConstraints.curveFit = Float.NaN;
        motionConstraints.stagger = Float.NaN;
        motionConstraints.duration = -1;
        motionConstraints.tag = null;
        motionConstraints.interpolator = -1;
        this.motion = motionConstraints;
        // Every anchor and id field starts at -1, both biases at 0.5, scaleX and scaleY at 1.0,
        // the weights at -1.0 and the plain margins at 0.
        LayoutConstraints layoutConstraints = new LayoutConstraints();
        layoutConstraints.enabled = false;
        layoutConstraints.startId = -1;
        layoutConstraints.endId = -1;
        layoutConstraints.ratio = -1.0f;
        layoutConstraints.flagOn = true;
        layoutConstraints.anchorA = -1;
        layoutConstraints.anchorB = -1;
        layoutConstraints.anchorC = -1;
        layoutConstraints.anchorD = -1;
        layoutConstraints.anchorE = -1;
        layoutConstraints.anchorF = -1;
        layoutConstraints.anchorG = -1;
        layoutConstraints.anchorH = -1;
        layoutConstraints.anchorI = -1;
        layoutConstraints.anchorJ = -1;
        layoutConstraints.anchorK = -1;
        layoutConstraints.anchorL = -1;
        layoutConstraints.anchorM = -1;
        layoutConstraints.anchorN = -1;
        layoutConstraints.anchorO = -1;
        layoutConstraints.biasH = 0.5f;
        layoutConstraints.biasV = 0.5f;
        layoutConstraints.label = null;
        layoutConstraints.anchorP = -1;
        layoutConstraints.modeA = 0;
        layoutConstraints.offset = 0.0f;
        layoutConstraints.anchorQ = -1;
        layoutConstraints.anchorR = -1;
        layoutConstraints.anchorS = -1;
        layoutConstraints.leftMargin = 0;
        layoutConstraints.rightMargin = 0;
        layoutConstraints.topMargin = 0;
        layoutConstraints.bottomMargin = 0;
        layoutConstraints.endMargin = 0;
        layoutConstraints.startMargin = 0;
        layoutConstraints.minWidth = 0;
        // widthHint and all six gone margins start at Integer.MIN_VALUE rather than 0, so a field
        // that reads 0 was written after construction.
        layoutConstraints.widthHint = Integer.MIN_VALUE;
        layoutConstraints.goneMarginA = Integer.MIN_VALUE;
        layoutConstraints.goneMarginB = Integer.MIN_VALUE;
        layoutConstraints.goneMarginC = Integer.MIN_VALUE;
        layoutConstraints.goneMarginD = Integer.MIN_VALUE;
        layoutConstraints.goneMarginE = Integer.MIN_VALUE;
        layoutConstraints.goneMarginF = Integer.MIN_VALUE;
        layoutConstraints.weightA = -1.0f;
        layoutConstraints.weightB = -1.0f;
        layoutConstraints.styleA = 0;
        layoutConstraints.styleB = 0;
        layoutConstraints.ordinalA = 0;
        layoutConstraints.ordinalB = 0;
        layoutConstraints.ordinalC = 0;
        layoutConstraints.ordinalD = 0;
        layoutConstraints.ordinalE = 0;
        layoutConstraints.ordinalF = 0;
        layoutConstraints.scaleX = 1.0f;
        layoutConstraints.scaleY = 1.0f;
        layoutConstraints.tagId = -1;
        layoutConstraints.visibility = 0;
        layoutConstraints.typeId = -1;
        layoutConstraints.flagA = false;
        layoutConstraints.flagB = false;
        layoutConstraints.flagC = true;
        layoutConstraints.extra = 0;
        this.layout = layoutConstraints;
        // Translations, the X/Y/Z rotations and elevation start at 0, scales at 1.0, rotation and
        // pivotX at NaN, pivotTarget at -1 and pivotSet at false. clone copies each of these.
        TransformConstraints transformConstraints = new TransformConstraints();
        transformConstraints.translationX = 0.0f;
        transformConstraints.translationY = 0.0f;
        transformConstraints.translationZ = 0.0f;
        transformConstraints.scaleX = 1.0f;
        transformConstraints.scaleY = 1.0f;
        transformConstraints.rotation = Float.NaN;
        transformConstraints.pivotX = Float.NaN;
        transformConstraints.pivotTarget = -1;
        transformConstraints.rotationX = 0.0f;
        transformConstraints.rotationY = 0.0f;
        transformConstraints.rotationZ = 0.0f;
        transformConstraints.pivotSet = false;
        transformConstraints.elevation = 0.0f;
        this.transform = transformConstraints;
        this.derivedConstraints = new HashMap();
    }

    /**
     * Copies the layout part onto the given params and ignores the motion, property and transform
     * parts. enabled, flagOn, minWidth, widthHint, goneMarginB, goneMarginF, tagId, visibility,
     * typeId, flagC, chain and chainData are not written, so the params keep their earlier values
     * for them.
     */
    public final void applyTo(ConstraintLayoutParams layoutParams) {
        LayoutConstraints layoutConstraints = this.layout;
        layoutParams.anchorA = layoutConstraints.anchorA;
        layoutParams.anchorB = layoutConstraints.anchorB;
        layoutParams.anchorC = layoutConstraints.anchorC;
        layoutParams.anchorD = layoutConstraints.anchorD;
        layoutParams.anchorE = layoutConstraints.anchorE;
        layoutParams.anchorF = layoutConstraints.anchorF;
        layoutParams.anchorG = layoutConstraints.anchorG;
        layoutParams.anchorH = layoutConstraints.anchorH;
        layoutParams.anchorI = layoutConstraints.anchorI;
        layoutParams.anchorJ = layoutConstraints.anchorJ;
        layoutParams.anchorK = layoutConstraints.anchorK;
        layoutParams.anchorL = layoutConstraints.anchorL;
        layoutParams.anchorM = layoutConstraints.anchorM;
        layoutParams.anchorN = layoutConstraints.anchorN;
        layoutParams.anchorO = layoutConstraints.anchorO;
        layoutParams.leftMargin = layoutConstraints.leftMargin;
        layoutParams.rightMargin = layoutConstraints.rightMargin;
        layoutParams.topMargin = layoutConstraints.topMargin;
        layoutParams.bottomMargin = layoutConstraints.bottomMargin;
        // Only gone margins E, D, A and C go across here.
        layoutParams.goneMarginE = layoutConstraints.goneMarginE;
        layoutParams.goneMarginD = layoutConstraints.goneMarginD;
        layoutParams.goneMarginA = layoutConstraints.goneMarginA;
        layoutParams.goneMarginC = layoutConstraints.goneMarginC;
        layoutParams.biasH = layoutConstraints.biasH;
        layoutParams.biasV = layoutConstraints.biasV;
        layoutParams.anchorP = layoutConstraints.anchorP;
        layoutParams.modeA = layoutConstraints.modeA;
        layoutParams.offset = layoutConstraints.offset;
        layoutParams.label = layoutConstraints.label;
        layoutParams.anchorQ = layoutConstraints.anchorQ;
        layoutParams.anchorR = layoutConstraints.anchorR;
        layoutParams.weightA = layoutConstraints.weightA;
        layoutParams.weightB = layoutConstraints.weightB;
        layoutParams.styleB = layoutConstraints.styleB;
        layoutParams.styleA = layoutConstraints.styleA;
        layoutParams.flagA = layoutConstraints.flagA;
        layoutParams.flagB = layoutConstraints.flagB;
        layoutParams.ordinalA = layoutConstraints.ordinalA;
        layoutParams.ordinalB = layoutConstraints.ordinalB;
        layoutParams.ordinalC = layoutConstraints.ordinalC;
        layoutParams.ordinalD = layoutConstraints.ordinalD;
        layoutParams.ordinalE = layoutConstraints.ordinalE;
        layoutParams.ordinalF = layoutConstraints.ordinalF;
        layoutParams.scaleX = layoutConstraints.scaleX;
        layoutParams.scaleY = layoutConstraints.scaleY;
        layoutParams.anchorS = layoutConstraints.anchorS;
        layoutParams.ratio = layoutConstraints.ratio;
        layoutParams.startId = layoutConstraints.startId;
        layoutParams.endId = layoutConstraints.endId;
        layoutParams.width = layoutConstraints.width;
        layoutParams.height = layoutConstraints.height;
        // A null idName leaves the params' existing idName in place instead of clearing it. For
        // example, params that already hold a name keep it when this set's name is null.
        String str = layoutConstraints.idName;
        if (str != null) {
            layoutParams.idName = str;
        }
        layoutParams.extra = layoutConstraints.extra;
        // Start and end margins go through the setters, while left, right, top and bottom are
        // assigned as fields above.
        layoutParams.setMarginStart(layoutConstraints.startMargin);
        layoutParams.setMarginEnd(layoutConstraints.endMargin);
        // Runs after every write above, so any value it reads from the params is already the new
        // one.
        layoutParams.refresh();
    }

    @Override
    public final Object clone() {
        // Built through the constructor rather than super.clone(), so Cloneable is not needed.
        // Every field not copied below keeps its constructor default instead of this set's value.
        ConstraintSet constraintSet = new ConstraintSet();
        LayoutConstraints layoutConstraints = constraintSet.layout;
        LayoutConstraints layoutConstraints2 = this.layout;
        // The copied layout fields include ones applyTo skips, such as enabled, minWidth and
        // tagId, so a clone keeps them even though applying it would not pass them on.
        layoutConstraints.enabled = layoutConstraints2.enabled;
        layoutConstraints.width = layoutConstraints2.width;
        layoutConstraints.height = layoutConstraints2.height;
        layoutConstraints.startId = layoutConstraints2.startId;
        layoutConstraints.endId = layoutConstraints2.endId;
        layoutConstraints.ratio = layoutConstraints2.ratio;
        layoutConstraints.flagOn = layoutConstraints2.flagOn;
        layoutConstraints.anchorA = layoutConstraints2.anchorA;
        layoutConstraints.anchorB = layoutConstraints2.anchorB;
        layoutConstraints.anchorC = layoutConstraints2.anchorC;
        layoutConstraints.anchorD = layoutConstraints2.anchorD;
        layoutConstraints.anchorE = layoutConstraints2.anchorE;
        layoutConstraints.anchorF = layoutConstraints2.anchorF;
        layoutConstraints.anchorG = layoutConstraints2.anchorG;
        layoutConstraints.anchorH = layoutConstraints2.anchorH;
        layoutConstraints.anchorI = layoutConstraints2.anchorI;
        layoutConstraints.anchorJ = layoutConstraints2.anchorJ;
        layoutConstraints.anchorK = layoutConstraints2.anchorK;
        layoutConstraints.anchorL = layoutConstraints2.anchorL;
        layoutConstraints.anchorM = layoutConstraints2.anchorM;
        layoutConstraints.anchorN = layoutConstraints2.anchorN;
        layoutConstraints.anchorO = layoutConstraints2.anchorO;
        layoutConstraints.biasH = layoutConstraints2.biasH;
        layoutConstraints.biasV = layoutConstraints2.biasV;
        layoutConstraints.label = layoutConstraints2.label;
        layoutConstraints.anchorP = layoutConstraints2.anchorP;
        layoutConstraints.modeA = layoutConstraints2.modeA;
        layoutConstraints.offset = layoutConstraints2.offset;
        layoutConstraints.anchorQ = layoutConstraints2.anchorQ;
        layoutConstraints.anchorR = layoutConstraints2.anchorR;
        layoutConstraints.anchorS = layoutConstraints2.anchorS;
        layoutConstraints.leftMargin = layoutConstraints2.leftMargin;
        layoutConstraints.rightMargin = layoutConstraints2.rightMargin;
        layoutConstraints.topMargin = layoutConstraints2.topMargin;
        layoutConstraints.bottomMargin = layoutConstraints2.bottomMargin;
        layoutConstraints.endMargin = layoutConstraints2.endMargin;
        layoutConstraints.startMargin = layoutConstraints2.startMargin;
        layoutConstraints.minWidth = layoutConstraints2.minWidth;
        layoutConstraints.widthHint = layoutConstraints2.widthHint;
        layoutConstraints.goneMarginA = layoutConstraints2.goneMarginA;
        layoutConstraints.goneMarginB = layoutConstraints2.goneMarginB;
        layoutConstraints.goneMarginC = layoutConstraints2.goneMarginC;
        layoutConstraints.goneMarginD = layoutConstraints2.goneMarginD;
        layoutConstraints.goneMarginE = layoutConstraints2.goneMarginE;
        layoutConstraints.goneMarginF = layoutConstraints2.goneMarginF;
        layoutConstraints.weightA = layoutConstraints2.weightA;
        layoutConstraints.weightB = layoutConstraints2.weightB;
        layoutConstraints.styleA = layoutConstraints2.styleA;
        layoutConstraints.styleB = layoutConstraints2.styleB;
        layoutConstraints.ordinalA = layoutConstraints2.ordinalA;
        layoutConstraints.ordinalB = layoutConstraints2.ordinalB;
        layoutConstraints.ordinalC = layoutConstraints2.ordinalC;
        layoutConstraints.ordinalD = layoutConstraints2.ordinalD;
        layoutConstraints.ordinalE = layoutConstraints2.ordinalE;
        layoutConstraints.ordinalF = layoutConstraints2.ordinalF;
        layoutConstraints.scaleX = layoutConstraints2.scaleX;
        layoutConstraints.scaleY = layoutConstraints2.scaleY;
        layoutConstraints.tagId = layoutConstraints2.tagId;
        layoutConstraints.visibility = layoutConstraints2.visibility;
        layoutConstraints.typeId = layoutConstraints2.typeId;
        layoutConstraints.idName = layoutConstraints2.idName;
        // chain gets its own array copy only when chain is non-null and chainData is null. For
        // example, chain {3, 7} with no chainData gives the clone a separate {3, 7}, so writes to
        // one array do not show in the other. When chainData is set, the clone's chain is null
        // whatever this chain holds.
        int[] iArr = layoutConstraints2.chain;
        if (iArr == null || layoutConstraints2.chainData != null) {
            layoutConstraints.chain = null;
        } else {
            layoutConstraints.chain = Arrays.copyOf(iArr, iArr.length);
        }
        // chainData is assigned directly, not copied.
        layoutConstraints.chainData = layoutConstraints2.chainData;
        layoutConstraints.flagA = layoutConstraints2.flagA;
        layoutConstraints.flagB = layoutConstraints2.flagB;
        layoutConstraints.flagC = layoutConstraints2.flagC;
        layoutConstraints.extra = layoutConstraints2.extra;
        // Only startIndex, endIndex, curveFit and progress are copied. easing, stagger, duration,
        // tag and interpolator stay at 0, NaN, -1, null and -1.
        MotionConstraints motionConstraints = constraintSet.motion;
        MotionConstraints motionConstraints2 = this.motion;
        motionConstraints.startIndex = motionConstraints2.startIndex;
        motionConstraints.endIndex = motionConstraints2.endIndex;
        motionConstraints.curveFit = motionConstraints2.curveFit;
        motionConstraints.progress = motionConstraints2.progress;
        PropertySet propertySet = constraintSet.propertySet;
        PropertySet propertySet2 = this.propertySet;
        propertySet.visibility = propertySet2.visibility;
        propertySet.pivot = propertySet2.pivot;
        propertySet.alpha = propertySet2.alpha;
        propertySet.mode = propertySet2.mode;
        TransformConstraints transformConstraints = constraintSet.transform;
        TransformConstraints transformConstraints2 = this.transform;
        transformConstraints.translationX = transformConstraints2.translationX;
        transformConstraints.translationY = transformConstraints2.translationY;
        transformConstraints.translationZ = transformConstraints2.translationZ;
        transformConstraints.scaleX = transformConstraints2.scaleX;
        transformConstraints.scaleY = transformConstraints2.scaleY;
        transformConstraints.rotation = transformConstraints2.rotation;
        transformConstraints.pivotX = transformConstraints2.pivotX;
        transformConstraints.pivotTarget = transformConstraints2.pivotTarget;
        transformConstraints.rotationX = transformConstraints2.rotationX;
        transformConstraints.rotationY = transformConstraints2.rotationY;
        transformConstraints.rotationZ = transformConstraints2.rotationZ;
        transformConstraints.pivotSet = transformConstraints2.pivotSet;
        transformConstraints.elevation = transformConstraints2.elevation;
        // revision carries over unchanged. derivedConstraints does not, so the clone keeps the
        // empty map its constructor made.
        constraintSet.revision = this.revision;
        return constraintSet;
    }
}
