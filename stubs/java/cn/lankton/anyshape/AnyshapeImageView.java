// Stand-in for AnyShape (cn.lankton.anyshape), written from the app's calls; the mask shape is not drawn.
package cn.lankton.anyshape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnyshapeImageView extends ImageView {
    public AnyshapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
