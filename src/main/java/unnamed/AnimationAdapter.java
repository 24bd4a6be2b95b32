/*
 * Chooses the animation implementation once, in the constructor, from the running API level. On
 * API 30 and above it wraps a platform animation built by ApiHelper. Below that it uses a compat
 * implementation given the same three arguments.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

/**
 * 按系统版本（API 30 及以上或更低）选择实现的动画适配器类
 */
public final class AnimationAdapter {
    public AnimationImpl delegate;

    /**
     * AnimationAdapter 构造函数
     *
     * @param types         动画类型。
     * @param interpolator  动画插值器。
     * @param durationMs    动画时长（毫秒）。
     */
    public AnimationAdapter(int types, Interpolator interpolator, long durationMs) {
        // Both branches assign a new object, so delegate is never null after construction.
        if (Build.VERSION.SDK_INT >= 30) {
            this.delegate = new PlatformAnimationImpl(ApiHelper.createAnimation(types, interpolator, durationMs));
        } else {
            this.delegate = new CompatAnimationImpl(types, interpolator, durationMs);
        }
    }
}
