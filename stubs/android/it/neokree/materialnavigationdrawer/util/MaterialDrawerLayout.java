// Stand-in for it.neokree MaterialNavigationDrawer's MaterialDrawerLayout (not served here): a
// DrawerLayout, as the app casts the same view to both.
package it.neokree.materialnavigationdrawer.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class MaterialDrawerLayout extends DrawerLayout {
    public MaterialDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
