/*
 * Morphs a working document through a list of key documents. On the first start it builds one
 * ValueAnimator for each path and for each color or stroke-width attribute, and an AnimatorSet
 * plays them all together. start walks the working document's object tree alongside the matching
 * root object of every key document. Groups recurse child by child, and each path gets an
 * evaluator chosen by mEvaluator. Because the animators are built only once, the settings must be
 * in place before the first start; only setDuration and addListener reach a set that already
 * exists.
 */
package com.samsung.android.spr.animation.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.samsung.android.spr.animation.translator.SprMatrixTransformer;
import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeBase;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeColor;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeStrokeWidth;
import com.samsung.android.spr.drawable.document.shape.SprObjectBase;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeGroup;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;

import java.util.ArrayList;
import java.util.Iterator;

public class SprMorphingAnimator extends Animator {
    /**
     * Flip evaluator codes are 256 or more and rotate codes are 1280 or more; setObjectValues and
     * start rely on these ranges.
     */
    public static final int  EVALUATOR_FLIP_HORIZONTAL_CCW  = 1024;
    public static final int  EVALUATOR_FLIP_HORIZONTAL_CW    = 768;
    public static final int  EVALUATOR_FLIP_VERTICAL_CCW    = 512;
    public static final int  EVALUATOR_FLIP_VERTICAL_CW     = 256;
    public static final int  EVALUATOR_NONE                 = 0;
    public static final int  EVALUATOR_ROTATE_CCW_180      = 2048;
    public static final int  EVALUATOR_ROTATE_CCW_90       = 1792;
    public static final int  EVALUATOR_ROTATE_CW_180       = 1536;
    public static final int  EVALUATOR_ROTATE_CW_90        = 1280;
    /**
     * INFINITE, RESTART and REVERSE equal ValueAnimator's constants and are passed unchanged to
     * setRepeatCount and setRepeatMode.
     */
    public static final int  INFINITE                       = -1;
    public static final int  OBJECTEFFECT_NONE              = 0;
    public static final int  OBJECTEFFECT_SEQUENCE          = 1;
    /**
     * In sequential mode, a group's children start spread over this fraction of the duration.
     */
    private static final float OBJECT_START_MAX_GAP            = 0.5f;
    public static final int  PATHEFFECT_ACCELERATE          =    3;
    public static final int  PATHEFFECT_ACCELERATEDECELERATE = 5;
    public static final int  PATHEFFECT_ANTICIPATE          =    6;
    public static final int  PATHEFFECT_ANTICIPATEOVERSHOOT =  8;
    public static final int  PATHEFFECT_BEND                = 10;
    public static final int  PATHEFFECT_BOOM                   = 12;
    public static final int  PATHEFFECT_BOUNCE              =    2;
    public static final int  PATHEFFECT_DECELERATE          =    4;
    public static final int  PATHEFFECT_LINEAR              =    1;
    public static final int  PATHEFFECT_NONE                  = 0;
    public static final int  PATHEFFECT_OVERSHOOT        =   7;
    public static final int  PATHEFFECT_WIGGLE            =   11;
    public static final int  RESTART                        = 1;
    public static final int  REVERSE                       = 2;
    private Animator.AnimatorListener  mAnimatorListener;
    private AnimatorSet                  mAnimatorSet;
    /**
     * Builder returned by the first play call; every later animator joins it with with(), so all
     * of them start together.
     */
    private AnimatorSet.Builder          mBuilder;
    private ArrayList<SprDocument>      mDocs;
    /**
     * One fraction per key document, indexed by document position, so it needs at least as many
     * entries as there are documents.
     */
    private float[]                       mFrameFraction;
    private TimeInterpolator              mInterpolator;
    /**
     * The document whose objects the evaluators change; its bounds give the center used for flips
     * and rotations.
     */
    private final SprDocument            mWorkDoc;
    private int                           mEvaluator            = 0;
    private boolean                       mSequential          =  false;
    private int                           mRepeatMode           = RESTART;
    private int                           mRepeatCount           = 0;
    /**
     * Start-delay step between sequential path animators, computed from the child count of the
     * group being walked.
     */
    private long                          mObjectGap;
    /**
     * Number of path animators delayed so far in sequential mode; start resets it to 0.
     */
    private int                           mObjectSequence;
    private long                          mDuration;
    private long                          mStartDelay;

    public SprMorphingAnimator(SprDocument workDoc, SprDocument startDoc, SprDocument endDoc, long duration) {
        // Delegates with a null list and then replaces it with a two-document list of start and
        // end.
        this(workDoc, (ArrayList<SprDocument>) null, duration);
        mDocs = new ArrayList<>();
        mDocs.add(startDoc);
        mDocs.add(endDoc);
    }

    public SprMorphingAnimator(SprDocument workDoc, ArrayList<SprDocument> docs, long duration) {
        this.mWorkDoc = workDoc;
        mDuration = duration;
        // 0 is EVALUATOR_NONE, which selects plain path interpolation.
        setEvaluator(0);
        setDocuments(docs);
    }

    /**
     * Applies the repeat settings to each animator. The first animator creates the set, attaches
     * any listener that was stored earlier and becomes the anchor that all later animators play
     * with.
     */
    private void addAnimator(ValueAnimator valueAnimator) {
        valueAnimator.setRepeatCount(mRepeatCount);
        valueAnimator.setRepeatMode(mRepeatMode);
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            if (mAnimatorListener != null) {
                mAnimatorSet.addListener(mAnimatorListener);
            }
            mBuilder = mAnimatorSet.play(valueAnimator);
            return;
        }
        mBuilder.with(valueAnimator);
    }

    /**
     * Animates each attribute of the working object toward the attributes at the same index in
     * every target, so all targets must have the same attribute layout. Types 32 and 35 are cast
     * to color attributes and type 40 to stroke width. Any other type is skipped and its new
     * animator is discarded.
     */
    private void createAttributeAnimator(SprObjectBase object, ArrayList<SprObjectBase> targets) {
        ArrayList<SprAttributeBase> attributeList = object.mAttributeList;
        int size = attributeList.size();
        for (int i = 0; i < size; i++) {
            SprAttributeBase attribute = attributeList.get(i);
            ValueAnimator valueAnimator = new ValueAnimator();
            ArrayList values = new ArrayList();
            byte type = attribute.mType;
            if (type != 32 && type != 35) {
                if (type != 40) {
                    continue;
                } else {
                    Iterator it = targets.iterator();
                    while (it.hasNext()) {
                        values.add(((SprObjectBase) it.next()).mAttributeList.get(i));
                    }
                    valueAnimator.setObjectValues(values.toArray());
                    // The evaluator writes into the working object's own attribute, so the drawn
                    // object changes on each frame.
                    valueAnimator.setEvaluator(new SprAnimationStrokeWidthEvaluator((SprAttributeStrokeWidth) attribute));
                }
            } else {
                // With exactly three targets, a solid color that is equal in all three targets is
                // not animated.
                if (targets.size() == 3) {
                    SprAttributeColor startColor = (SprAttributeColor) ((SprObjectBase) targets.get(0)).mAttributeList.get(i);
                    SprAttributeColor midColor = (SprAttributeColor) ((SprObjectBase) targets.get(1)).mAttributeList.get(i);
                    SprAttributeColor endColor = (SprAttributeColor) ((SprObjectBase) targets.get(2)).mAttributeList.get(i);
                    if (startColor.gradient == null && midColor.gradient == null && endColor.gradient == null
                            && startColor.color == midColor.color && startColor.color == endColor.color) {
                        continue;
                    }
                }
                // With any count other than three targets, colors are animated even when they are
                // equal.
                Iterator it2 = targets.iterator();
                while (it2.hasNext()) {
                    values.add(((SprObjectBase) it2.next()).mAttributeList.get(i));
                }
                valueAnimator.setObjectValues(values.toArray());
                valueAnimator.setEvaluator(new SprAnimationColorEvaluator((SprAttributeColor) attribute, object));
            }
            // Attribute animators use only mStartDelay and never get the sequential offset.
            valueAnimator.setDuration(mDuration);
            valueAnimator.setInterpolator(mInterpolator);
            valueAnimator.setStartDelay(mStartDelay);
            addAnimator(valueAnimator);
        }
    }

    /**
     * Objects of type 4 are handled as paths and objects of type 16 as groups; any other type gets
     * no animator. Every target must have the same tree shape as the working object, because
     * children are matched by index.
     */
    private void createObjectAnimator(SprObjectBase object, ArrayList<SprObjectBase> targets) {
        byte type = object.mType;
        if (type != 4) {
            if (type == 16) {
                SprObjectShapeGroup group = (SprObjectShapeGroup) object;
                // For example, a duration of 1000 ms and 4 children give a gap of 0.5 * 1000 / 4 =
                // 125 ms.
                this.mObjectGap = (long) ((OBJECT_START_MAX_GAP * ((float) this.mDuration)) / ((float) group.getObjectCount()));
                int objectCount = group.getObjectCount();
                for (int i = 0; i < objectCount; i++) {
                    ArrayList<SprObjectBase> children = new ArrayList<>();
                    Iterator it = targets.iterator();
                    while (it.hasNext()) {
                        children.add(((SprObjectShapeGroup) it.next()).getObject(i));
                    }
                    createObjectAnimator(group.getObject(i), children);
                }
                return;
            }
            return;
        }
        // Attribute animators are added before the path animator.
        createAttributeAnimator(object, targets);
        SprObjectShapePath path = (SprObjectShapePath) object;
        ValueAnimator valueAnimator = new ValueAnimator();
        // Depending on the evaluator and the frame fractions, the animator gets either all target
        // paths or only the first and last.
        setObjectValues(valueAnimator, targets.toArray());
        boolean samePath = false;
        // Flip evaluators get the working document's full bounds. Rotate evaluators get half its
        // width and height as the center.
        if (this.mEvaluator == EVALUATOR_FLIP_VERTICAL_CW) {
            valueAnimator.setEvaluator(new SprAnimationPathFlipEvaluator(path, mWorkDoc.mLeft, mWorkDoc.mTop, mWorkDoc.mRight, mWorkDoc.mBottom, SprAnimationPathFlipEvaluator.TYPE_VERTICAL_CW));
        } else if (this.mEvaluator == EVALUATOR_FLIP_VERTICAL_CCW) {
            valueAnimator.setEvaluator(new SprAnimationPathFlipEvaluator(path, mWorkDoc.mLeft, mWorkDoc.mTop, mWorkDoc.mRight, mWorkDoc.mBottom, SprAnimationPathFlipEvaluator.TYPE_VERTICAL_CCW));
        } else if (this.mEvaluator == EVALUATOR_FLIP_HORIZONTAL_CW) {
            valueAnimator.setEvaluator(new SprAnimationPathFlipEvaluator(path, mWorkDoc.mLeft, mWorkDoc.mTop, mWorkDoc.mRight, mWorkDoc.mBottom, SprAnimationPathFlipEvaluator.TYPE_HORIZONTAL_CW));
        } else if (this.mEvaluator == EVALUATOR_FLIP_HORIZONTAL_CCW) {
            valueAnimator.setEvaluator(new SprAnimationPathFlipEvaluator(path, mWorkDoc.mLeft, mWorkDoc.mTop, mWorkDoc.mRight, mWorkDoc.mBottom, SprAnimationPathFlipEvaluator.TYPE_HORIZONTAL_CCW));
        } else if (this.mEvaluator == EVALUATOR_ROTATE_CW_90) {
            valueAnimator.setEvaluator(new SprAnimationPathRotateEvaluator(path, (mWorkDoc.mRight - mWorkDoc.mLeft) / 2.0f, (mWorkDoc.mBottom - mWorkDoc.mTop) / 2.0f, SprAnimationPathRotateEvaluator.CW_90));
        } else if (this.mEvaluator == EVALUATOR_ROTATE_CW_180) {
            valueAnimator.setEvaluator(new SprAnimationPathRotateEvaluator(path, (mWorkDoc.mRight - mWorkDoc.mLeft) / 2.0f, (mWorkDoc.mBottom - mWorkDoc.mTop) / 2.0f, SprAnimationPathRotateEvaluator.CW_180));
        } else if (this.mEvaluator == EVALUATOR_ROTATE_CCW_90) {
            valueAnimator.setEvaluator(new SprAnimationPathRotateEvaluator(path, (mWorkDoc.mRight - mWorkDoc.mLeft) / 2.0f, (mWorkDoc.mBottom - mWorkDoc.mTop) / 2.0f, SprAnimationPathRotateEvaluator.CCW_90));
        } else if (this.mEvaluator == EVALUATOR_ROTATE_CCW_180) {
            valueAnimator.setEvaluator(new SprAnimationPathRotateEvaluator(path, (mWorkDoc.mRight - mWorkDoc.mLeft) / 2.0f, (mWorkDoc.mBottom - mWorkDoc.mTop) / 2.0f, SprAnimationPathRotateEvaluator.CCW_180));
        } else {
            valueAnimator.setEvaluator(new SprAnimationPathEvaluator(path));
            // A path that is the same in every target needs no animator
            samePath = true;
            // The comparison runs only for the plain evaluator, so flip and rotate paths always
            // get an animator.
            for (int t = 1; t < targets.size() && samePath; t++) {
                samePath = isSameObjectPath((SprObjectShapePath) targets.get(0), (SprObjectShapePath) targets.get(t));
            }
        }
        if (!samePath) {
            long startDelay = this.mStartDelay;
            if (this.mSequential) {
                // For example, with a 125 ms gap the third animated path (sequence 2) starts 250
                // ms after mStartDelay. The sequence counts only paths that get an animator.
                startDelay += this.mObjectGap * ((long) this.mObjectSequence);
                this.mObjectSequence++;
            }
            valueAnimator.setDuration(this.mDuration);
            valueAnimator.setInterpolator(this.mInterpolator);
            valueAnimator.setStartDelay(startDelay);
            addAnimator(valueAnimator);
        }
    }

    /**
     * Compares the entries point by point with exact float equality, walking the length of the
     * first path. otherPath needs at least that many entries, and any extra entries in it are not
     * compared.
     */
    private boolean isSameObjectPath(SprObjectShapePath path, SprObjectShapePath otherPath) {
        int size = path.mPathInfoList.size();
        for (int i = 0; i < size; i++) {
            SprObjectShapePath.PathInfo info = path.mPathInfoList.get(i);
            SprObjectShapePath.PathInfo otherInfo = otherPath.mPathInfoList.get(i);
            if (info.type != otherInfo.type || info.x != otherInfo.x || info.x1 != otherInfo.x1 || info.x2 != otherInfo.x2 || info.y != otherInfo.y || info.y1 != otherInfo.y1 || info.y2 != otherInfo.y2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns rotated clones of the key documents, each turned by its own fraction of the total
     * angle. CW_90 gives -90 degrees, CW_180 keeps -180, CCW_90 gives 90 and CCW_180 gives 180.
     */
    private ArrayList<SprDocument> rotateObjects() {
        ArrayList<SprDocument> documents = new ArrayList<>();
        float degrees = -180.0f;
        int evaluator = this.mEvaluator;
        if (evaluator != EVALUATOR_ROTATE_CW_90) {
            if (evaluator != EVALUATOR_ROTATE_CW_180) {
                if (evaluator != EVALUATOR_ROTATE_CCW_90) {
                    if (evaluator == EVALUATOR_ROTATE_CCW_180) {
                        degrees = 180.0f;
                    }
                } else {
                    degrees = -180.0f * -0.5f;
                }
            }
        } else {
            degrees = -180.0f * 0.5f;
        }
        int size = this.mDocs.size();
        for (int i = 0; i < size; i++) {
            try {
                // Cloning leaves the caller's documents unrotated. If a clone fails, that document
                // is left out and the list gets shorter.
                SprDocument sprDocument = (SprDocument) this.mDocs.get(i).clone();
                // Without frame fractions the documents are spaced evenly. For example, 3
                // documents give 0, 0.5 and 1, so with CW_90 the middle one is rotated -45
                // degrees. A single document gets 0.
                float fraction = this.mFrameFraction != null ? this.mFrameFraction[i] : (size > 1 ? (float) i / (size - 1) : 0f);
                SprMatrixTransformer sprMatrixTransformer = new SprMatrixTransformer();
                SprDocument workDoc = this.mWorkDoc;
                sprMatrixTransformer.postRotate(fraction * degrees, (workDoc.mRight - workDoc.mLeft) / 2.0f, (workDoc.mBottom - workDoc.mTop) / 2.0f);
                sprMatrixTransformer.mapDocument(sprDocument);
                documents.add(sprDocument);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return documents;
    }

    /**
     * Any flip or rotate evaluator (code 256 or more) uses only the first and last values, so
     * intermediate documents and frame fractions are ignored. Otherwise the frame fractions become
     * keyframe times. Without them, ValueAnimator spaces the values evenly.
     */
    private void setObjectValues(ValueAnimator valueAnimator, Object... values) {
        if (this.mEvaluator >= EVALUATOR_FLIP_VERTICAL_CW) {
            valueAnimator.setObjectValues(new Object[] {values[0], values[values.length - 1]});
        } else if (this.mFrameFraction != null) {
            ArrayList keyframes = new ArrayList();
            for (int i = 0; i < values.length; i++) {
                keyframes.add(Keyframe.ofObject(this.mFrameFraction[i], values[i]));
            }
            // The property name is empty because the animator only evaluates values and sets no
            // property.
            valueAnimator.setValues(new PropertyValuesHolder[]{PropertyValuesHolder.ofKeyframe("", (Keyframe[]) keyframes.toArray(new Keyframe[0]))});
        } else {
            valueAnimator.setObjectValues(values);
        }
    }

    /**
     * Only the latest listener is kept for a set created later, but a set that already exists
     * keeps every listener added to it.
     */
    public void addListener(AnimatorListener animatorListener) {
        this.mAnimatorListener = animatorListener;
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet != null) {
            animatorSet.addListener(animatorListener);
        }
    }

    /**
     * Does nothing before start has built the set; pause, resume, isPaused and isRunning behave
     * the same way.
     */
    public void end() {
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public long getDuration() {
        return this.mDuration;
    }

    public TimeInterpolator getInterpolator() {
        return this.mInterpolator;
    }

    public long getStartDelay() {
        return this.mStartDelay;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public boolean isPaused() {
        AnimatorSet animatorSet = this.mAnimatorSet;
        return animatorSet != null ? animatorSet.isPaused() : false;
    }

    public boolean isRunning() {
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet != null) {
            return animatorSet.isRunning();
        }
        return false;
    }

    public void pause() {
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet != null) {
            animatorSet.pause();
        }
    }

    public void resume() {
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet != null) {
            animatorSet.resume();
        }
    }

    public void reverse() {
        // Needs start to have built the set first. Each child animator is reversed on its own.
        Iterator it = this.mAnimatorSet.getChildAnimations().iterator();
        while (it.hasNext()) {
            ((ValueAnimator) it.next()).reverse();
        }
    }

    public void setDocuments(ArrayList<SprDocument> docs) {
        this.mDocs = docs;
    }

    public SprMorphingAnimator setDuration(long duration) {
        // AnimatorSet.setDuration passes the new duration to all of its children.
        this.mDuration = duration;
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet != null) {
            animatorSet.setDuration(duration);
        }
        return this;
    }

    public void setEvaluator(int evaluator) {
        this.mEvaluator = evaluator;
    }

    /**
     * The fractions are matched to documents by index.
     */
    public void setFrameFraction(float... frameFraction) {
        this.mFrameFraction = frameFraction;
    }

    public void setInterpolator(TimeInterpolator timeInterpolator) {
        // Like the repeat, evaluator, sequence and delay setters, this affects only animators
        // built by a later first start.
        this.mInterpolator = timeInterpolator;
    }

    public void setRepeatCount(int repeatCount) {
        this.mRepeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.mRepeatMode = repeatMode;
    }

    public void setSequentialMode(boolean sequential) {
        this.mSequential = sequential;
    }

    public void setStartDelay(long startDelay) {
        this.mStartDelay = startDelay;
    }

    public void start() {
        // Builds the animators only once; later calls restart the existing set. If no object
        // produced an animator, the set stays null, nothing plays, and the next call tries to
        // build again.
        if (this.mAnimatorSet == null) {
            // Only rotate evaluators (1280 or more) use pre-rotated clones; flips animate the
            // original documents.
            ArrayList<SprDocument> documents = this.mEvaluator >= EVALUATOR_ROTATE_CW_90 ? rotateObjects() : this.mDocs;
            ArrayList<SprObjectBase> objects = new ArrayList<>();
            Iterator it = documents.iterator();
            while (it.hasNext()) {
                objects.add(((SprDocument) it.next()).getObject());
            }
            this.mObjectSequence = 0;
            // The working document's root object is paired with the root object of every key
            // document.
            createObjectAnimator(this.mWorkDoc.getObject(), objects);
        }
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet != null) {
            animatorSet.start();
        }
    }
}
