/*
 * A preference row that shows a custom icon. The drawable comes from the first IconPreference
 * styleable attribute or from setIcon, is kept in a field, and is applied to the icon view of the
 * preference_icon layout each time the row is bound.
 */
package com.draverel.galaxy.note2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class IconPrefs extends Preference
{
    private Drawable icon;

    public IconPrefs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPrefs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_icon);
        // Index 0 is the first attribute of the IconPreference styleable. recycle releases the
        // TypedArray once the drawable has been read.
        TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.IconPreference, defStyle,0);
        icon = styled.getDrawable(0);
        styled.recycle();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        ImageView imageView = view.findViewById(R.id.icon);
        // If the layout has no such view, or no icon is set, the image view is left as inflated.
        if (imageView != null && icon != null) imageView.setImageDrawable(icon);
    }

    @Override
    public void setIcon(Drawable newIcon) {
        // notifyChanged, which causes a rebind, is called only when the icon changes; setting null
        // twice or passing the same drawable again does nothing.
        if ((newIcon == null && icon != null) || (newIcon != null && !newIcon.equals(icon))) {
            icon = newIcon;
            notifyChanged();
        }
    }
    
    @Override
    public Drawable getIcon() {
    	return icon;
    }
}
