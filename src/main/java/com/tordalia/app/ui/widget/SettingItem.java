/*
 * Provides a settings row with a title text and a value text shown as a version. The title comes
 * from a layout attribute at inflation, and setters change the value's text, hint and colour.
 * `getText` returns the value text, not the title, trimmed of surrounding whitespace.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.vdrive.R;

public class SettingItem extends LinearLayout {

    private TextView titleText;
    private TextView versionText;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.setting_item, this, true);
        titleText = (TextView) findViewById(com.facebook.R.id.title);
        versionText = (TextView) findViewById(R.id.version);
        // The title is read from this styled attribute array, and the array is recycled once the
        // read is done.
        TypedArray a = context.obtainStyledAttributes(attrs, com.apai.xfinder4personal.R.styleable.SettingItemView);

        CharSequence title = a.getText(2);
        titleText.setText((String) title);
        a.recycle();
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }
    
    public void setVersion(String text) {
    	versionText.setText(text);
    }
    
    public void setVersionHint(String text) {
        versionText.setHint(text);
    }
    
    /**
     * `Color.parseColor` takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for text it cannot parse.
     */
    public void setVersionColor(String text){
        versionText.setTextColor(Color.parseColor(text));
    }
    
    /**
     * Reads the value text view rather than the title, and trims leading and trailing whitespace.
     */
    public String getText(){
    	return versionText.getText().toString().trim();
    }
}
