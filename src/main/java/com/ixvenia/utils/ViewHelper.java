/*
 * Builds state-driven drawables and colors, dp-sized layout params for views created in code,
 * resource-id lookups, and an image-in-text span. The shorter getDrawable and getColor overloads
 * fill the missing states by reusing the active value for focused, selected and pressed, and the
 * disable value for the non-checkable slot, then delegate to the five-argument form. Every
 * layout-param factory converts positive sizes from dp to pixels through numToDIP and passes zero
 * or negative values, such as MATCH_PARENT and WRAP_CONTENT, through unchanged.
 */
package com.ixvenia.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvenia.view.MenuBar;

public final class ViewHelper {

    public static StateListDrawable getDrawable(Context context, int active, int disable) {
        return getDrawable(context, active, disable, disable);
    }

    public static StateListDrawable getDrawable(Context context, int active, int disable,
            int checkedfalse) {
        return getDrawable(context, active, active, active, disable, checkedfalse);
    }

    public static StateListDrawable getDrawable(Context context, int active, int selected,
            int click, int disable, int checkedfalse) {
        Resources res = context.getResources();
        // Each id is resolved separately, so a bad id throws Resources.NotFoundException before
        // any state list is built.
        return getDrawable(res.getDrawable(active), res.getDrawable(selected),
                res.getDrawable(click), res.getDrawable(disable), res.getDrawable(checkedfalse));
    }

    public static StateListDrawable getDrawable(Drawable active, Drawable disable) {
        return getDrawable(active, disable, disable);
    }

    public static StateListDrawable getDrawable(Drawable active, Drawable disable,
            Drawable checkedfalse) {
        return getDrawable(active, active, active, disable, checkedfalse);
    }

    public static StateListDrawable getDrawable(Drawable active, Drawable selected, Drawable click,
            Drawable disable, Drawable checkedfalse) {

        // A StateListDrawable uses the first state set that matches, in the order they were added.
        // Focused, selected and pressed must therefore come before the bare enabled set, or every
        // enabled view would match that set first.
        StateListDrawable drawable = new StateListDrawable();

        if (active != null) {
            drawable.addState(new int[] {
                    android.R.attr.state_enabled, android.R.attr.state_focused
            }, active);
        }
        if (selected != null) {
            drawable.addState(new int[] {
                    android.R.attr.state_enabled, android.R.attr.state_selected
            }, selected);
        }
        if (click != null) {
            drawable.addState(new int[] {
                    android.R.attr.state_enabled, android.R.attr.state_pressed
            }, click);
        }
        // Despite its name, this drawable is matched by an enabled view that is not focused,
        // selected or pressed.
        if (disable != null) {
            drawable.addState(new int[] {
                android.R.attr.state_enabled
            }, disable);
        }
        // The negated attribute matches any state that lacks state_checkable, including a disabled
        // view. A null checkedfalse falls back to the disable drawable.
        if (checkedfalse != null) {
            drawable.addState(new int[] {
                    -android.R.attr.state_checkable
            }, checkedfalse);
        } else {
            drawable.addState(new int[] {
                    -android.R.attr.state_checkable
            }, disable);
        }        
        return drawable;
    }

    public static ColorStateList getColor(int active, int disable) {
        return getColor(active, disable, disable);
    }

    public static ColorStateList getColor(int active, int disable, int checkedfalse) {
        return getColor(active, active, active, disable, checkedfalse);
    }

    /**
     * The color and state arrays are parallel, so index i of colors applies to state set i. The
     * order matches the drawable version, and the first matching set wins.
     */
    public static ColorStateList getColor(int active, int selected, int click, int disable,
            int checkedfalse) {
        int[] colors = new int[] {
                active, selected, click, disable, checkedfalse
        };
        int[][] state = new int[][] {
                new int[] {
                        android.R.attr.state_enabled, android.R.attr.state_focused
                },// active
                new int[] {
                        android.R.attr.state_enabled, android.R.attr.state_selected
                },// selected
                new int[] {
                        android.R.attr.state_enabled, android.R.attr.state_pressed
                },// click
                new int[] {
                    android.R.attr.state_enabled
                },// disable
                new int[] {
                    -android.R.attr.state_checkable
                }// checkedfalse
        };
        return new ColorStateList(state, colors);
    }

    public static ViewGroup.MarginLayoutParams getMGParam(int width, int height) {
        // Positive sizes are in dp, so 100 at density 1.5 becomes 150 px; -1 and -2 keep their
        // layout-constant meanings.
        if (width > 0) {
            width = numToDIP(width);
        }

        if (height > 0) {
            height = numToDIP(height);
        }

        return new ViewGroup.MarginLayoutParams(width, height);
    }

    public static ViewGroup.MarginLayoutParams getMGParam(int width, int height, int margin) {
        ViewGroup.MarginLayoutParams lp = getMGParam(width, height);
        // The margin is converted unconditionally, so a negative margin is scaled as well.
        margin = numToDIP(margin);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    public static ViewGroup.LayoutParams getVGParam(int width, int height) {
        if (width > 0) {
            width = numToDIP(width);
        }

        if (height > 0) {
            height = numToDIP(height);
        }

        return new ViewGroup.LayoutParams(width, height);
    }

    public static AbsListView.LayoutParams getALParam(int width, int height) {
        if (width > 0) {
            width = numToDIP(width);
        }

        if (height > 0) {
            height = numToDIP(height);
        }

        return new AbsListView.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams getLLParam(int width, int height) {
        // A weight of zero gives the child no share of extra space.
        return getLLParam(width, height, 0);
    }

    public static LinearLayout.LayoutParams getLLParam(int width, int height, float weight) {
        if (width > 0) {
            width = numToDIP(width);
        }

        if (height > 0) {
            height = numToDIP(height);
        }

        return new LinearLayout.LayoutParams(width, height, weight);
    }

    public static RelativeLayout.LayoutParams getRLParam(int width, int height) {
        if (width > 0) {
            width = numToDIP(width);
        }

        if (height > 0) {
            height = numToDIP(height);
        }

        return new RelativeLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams getFLParam(int width, int height) {
        if (width > 0) {
            width = numToDIP(width);
        }

        if (height > 0) {
            height = numToDIP(height);
        }

        return new FrameLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams getFLParam(int width, int height, int gravity) {
        FrameLayout.LayoutParams lp = getFLParam(width, height);
        lp.gravity = gravity;
        return lp;
    }

    public static MenuBar.LayoutParams getMLParam(int width, int height) {
        if (width > 0) {
            width = numToDIP(width);
        }

        if (height > 0) {
            height = numToDIP(height);
        }

        // Same dp rule, applied to the app's MenuBar layout params.
        return new MenuBar.LayoutParams(width, height);
    }

    public static Gallery.LayoutParams getGLParam(int width, int height) {
        if (width > 0) {
            width = numToDIP(width);
        }

        if (height > 0) {
            height = numToDIP(height);
        }

        return new Gallery.LayoutParams(width, height);
    }

    public static int getResourceId(Context context, String name) {
        // The lookup defaults to the drawable resource type.
        return getResourceId(context, name, "drawable");
    }

    public static int getResourceId(Context context, String name, String type) {
        // A null context yields 0, the same value getIdentifier returns when no resource matches
        // the name and type.
        if (context == null) {
            return 0;
        }
        final String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, type, packageName);
    }

    private static int numToDIP(int values) {
        // Uses the system display metrics rather than a context's, and the cast truncates: 3 dp at
        // density 1.33 is 3.99, which gives 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, values, Resources
                .getSystem().getDisplayMetrics());
    }
    
    public static float getDimension(Context context, float px) {
    	// Treats the value as dp despite the parameter name and keeps the fractional result, so 10
    	// at density 2 gives 20.0.
    	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px ,context.getResources().getDisplayMetrics());
    }
    
    public static float getDimension(Context context, int unit, float value) {
    	// unit is any TypedValue.COMPLEX_UNIT_* constant, scaled by the context's display metrics.
    	return TypedValue.applyDimension(unit, value ,context.getResources().getDisplayMetrics());
    }
    
    public static SpannableString decodeDrawable(Context context,int res){
    	// A negative id gives null and 0 gives an empty span. Otherwise a single space serves as
    	// the placeholder, and the ImageSpan over index 0 to 1 draws the drawable in its place.
    	if(res<0){
    		return null;
    	}else if(res==0){
    		return new SpannableString("");
    	}
    	SpannableString spanText = new SpannableString(" ");
    	spanText.setSpan(new ImageSpan(context, res), 0, 1,
    			Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    	return spanText;
    }
}
