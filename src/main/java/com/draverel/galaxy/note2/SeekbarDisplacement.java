/*
 * A dialog preference that stores one integer chosen with a SeekBar. The constructor reads the
 * message, suffix text, default and maximum from android-namespace XML attributes. The dialog's
 * layout (message, large value label, seek bar) is built in code each time it opens. Every move of
 * the bar writes the value at once, rather than when the dialog closes, and then notifies change
 * listeners.
 */
package com.draverel.galaxy.note2;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekbarDisplacement extends DialogPreference implements SeekBar.OnSeekBarChangeListener{
 private Context mContext;
    
    private String mDialogMessage, mSuffix;
    private int mDefault, mMax, mValue = 0;
    
    private TextView mValueText,mSplashText;
    private SeekBar mSeekBar;
     
    public SeekbarDisplacement(Context context, AttributeSet attrs) { 
        super(context,attrs); 
        mContext = context;
        
        mDialogMessage = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
        mSuffix = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","text");
        // Without these attributes the default is 0 and the maximum is 100.
        mDefault = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
        mMax = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
     
     }         
	
    public int getMax() {
            return mMax;
    }
     
    public int getProgress() {
            return mValue;
    }
    
    @Override 
    protected void onBindDialogView(View v) {
            super.onBindDialogView(v);
            // Runs after onCreateDialogView, so mSeekBar already exists and gets the current max
            // and value again.
            mSeekBar.setMax(mMax);
            mSeekBar.setProgress(mValue); 
    }
    
    @Override
    protected View onCreateDialogView() {
            LinearLayout.LayoutParams params;
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(6,6,6,6);   
             
            mSplashText = new TextView(mContext);
            if (mDialogMessage != null)
                    mSplashText.setText(mDialogMessage);
            layout.addView(mSplashText);
     
            mValueText = new TextView(mContext);
            mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
            mValueText.setTextSize(32);         
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            layout.addView(mValueText, params);
             
            mSeekBar = new SeekBar(mContext);
            mSeekBar.setOnSeekBarChangeListener(this);         
            layout.addView(mSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                         LinearLayout.LayoutParams.FILL_PARENT));
             
            // A stored value wins; with nothing stored yet, mDefault is used.
            if (shouldPersist()) 
                    mValue = getPersistedInt(mDefault);                    
             
            mSeekBar.setMax(mMax);
            mSeekBar.setProgress(mValue);
            return layout;
    }
     
    @Override 
    protected void onSetInitialValue(boolean restore, Object defaultValue) {             
            super.onSetInitialValue(restore, defaultValue);
            // When not restoring, the value resets to 0; the defaultValue argument is not used for
            // it.
            mValue = restore && shouldPersist() ? getPersistedInt(mDefault) : 0;
            } 
     
     /**
      * setProgress also triggers this method when it changes the value, so the label updates and
      * the new value is stored that way too.
      */
     public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
             mValueText.setText(String.valueOf(value));
             if (shouldPersist()) 
                    persistInt(value);
             callChangeListener(value);             
     }         
     
     public void onStartTrackingTouch(SeekBar seek) {}
             
     public void onStopTrackingTouch(SeekBar seek) {}
     
    /**
     * Only stored; it reaches the bar the next time the dialog view is built or bound.
     */
    public void setMax(int max) { mMax = max; } 
    
    /**
     * Before the dialog is built, only mValue changes, and onCreateDialogView later replaces it
     * with the stored value when persisting is on.
     */
    public void setProgress(int progress) { 
            mValue = progress;
            if (mSeekBar != null)
                    mSeekBar.setProgress(progress); 
    }

}
