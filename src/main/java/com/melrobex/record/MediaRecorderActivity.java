/*
 * Builds one MediaObject in onCreate and shares it between the record and done handlers. record()
 * calls its record method and, on success, shows the done button. The done button hands that same
 * object back with RESULT_OK. Cancel finishes without setting a result.
 */
package com.melrobex.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.ui.activity.BaseFragmentActivity;
import com.melrobex.util.ToastUtils;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;

import java.io.IOException;

/**
 * Video recorder started for a result by RecordVideoView with the extra "key". It records into
 * VCamera's cache folder under that key and returns the MediaObject as the extra "media".
 */
public class MediaRecorderActivity extends BaseFragmentActivity {
    /**
     * Created once per onCreate; the record and done handlers both use this instance, so the
     * object returned is the one that was recorded into.
     */
    private MediaObject mediaObject;
    private TextView tv_state;
    private View btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uiown_activity_media_recorder);
        String key = getIntent().getStringExtra("key");
        if (key == null) {
            // Without a key, the current time in milliseconds names both the MediaObject and its
            // cache folder.
            key = String.valueOf(System.currentTimeMillis());
        }
        // The key is appended directly to the cache path with no separator added, so key "k1"
        // gives the cache path followed by "k1".
        mediaObject = new MediaObject(key, VCamera.getVideoCachePath() + key);
        tv_state = (TextView) findViewById(R.id.tv_media_recorder_state);
        btn_done = findViewById(R.id.btn_media_recorder_done);
        findViewById(R.id.btn_media_recorder_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("media", mediaObject);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.btn_media_recorder_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller receives Android's default RESULT_CANCELED and
                // no "media" extra.
                finish();
            }
        });
    }

    private void record() {
        try {
            mediaObject.record();
            tv_state.setText(R.string.uiown_record_done);
            btn_done.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            ToastUtils.showInCenter(getString(R.string.uiown_record_failed));
        }
    }
}
