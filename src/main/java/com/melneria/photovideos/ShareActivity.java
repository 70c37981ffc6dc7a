/*
 * Plays a video whose file path arrives in the launching intent's "VideoPath" extra and offers a
 * share button that hands the same file to a system chooser. The path is read once in onCreate and
 * kept in a field so the click handler can reuse it.
 */
package com.melneria.photovideos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

public class ShareActivity extends Activity {

    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        videoPath = getIntent().getStringExtra("VideoPath");

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(videoPath);
        videoView.start();

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
                startActivity(Intent.createChooser(share, "Share video"));
            }
        });
    }
}
