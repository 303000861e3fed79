package com.elvovia.ad;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ContextUtils;

/**
 * The ad report dialog: a transparent screen over the ad that the report menu is laid into, at
 * its bottom; a tap outside the menu closes it. It opens and closes without window animations.
 */
public class AdReportDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 34) {
            ContextUtils.clearActivityTransition(this);
        }
        ViewGroup contentView = findViewById(android.R.id.content);
        // Colour 0 is fully transparent.
        contentView.setBackgroundColor(0);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT >= 34) {
            ContextUtils.applyFadeTransition(this);
        }
    }
}
