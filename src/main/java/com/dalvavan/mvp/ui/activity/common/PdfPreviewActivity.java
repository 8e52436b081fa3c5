/*
 * Screen that hosts a PdfPreview view. initViews wires the back button, routes the name the view
 * reports into the title, hands the view the subject status from the intent and then asks it to
 * load the file. The activity's pause, resume and destroy calls are forwarded to the view.
 */
package com.dalvavan.mvp.ui.activity.common;

import android.widget.TextView;

import com.dalvavan.R;
import com.dalvavan.customerView.PdfPreview;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;

/**
 * Shows the stored document without video; the title is the document's name.
 */
public class PdfPreviewActivity extends BaseActivity {
    private PdfPreview mPdfPreview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    public void initInjector() {
        mActivityComponent.inject(this);
    }

    @Override
    public void initViews() {
        TextView midText = findViewById(R.id.midText);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        mPdfPreview = findViewById(R.id.pdf_preview);
        mPdfPreview.setOnNameGetCallback(midText::setText);
        // -999 is what the view receives when the launching intent has no subjectStatus extra.
        mPdfPreview.setSubjectStatus(getIntent().getIntExtra("subjectStatus", -999), false);
        // The file is requested only after the name callback is set, so the title can be filled
        // when the name arrives.
        mPdfPreview.getFile();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPdfPreview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPdfPreview.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is released before super.onDestroy cancels the RTM subscription and unregisters
        // the screen.
        mPdfPreview.onDestroy();
        super.onDestroy();
    }
}
