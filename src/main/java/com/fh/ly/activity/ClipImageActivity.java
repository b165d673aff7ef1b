package com.fh.ly.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.utils.ViewHolderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像裁剪：把 getData() 的图片裁成居中的正方形，缩放到 300x300，存入缓存目录，
 * 以 RESULT_OK 和文件 Uri 返回；返回键为 RESULT_CANCELED。
 */
public class ClipImageActivity extends AppBaseActivity {

    /**
     * Output side in pixels.
     */
    private static final int SIZE = 300;

    @Override
    protected int setViewId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initToolbar(R.string.label_clip);
        ImageView ivClip = ViewHolderUtils.find(this, R.id.iv_clip);
        Glide.with(this).load(getIntent().getData()).into(ivClip);
        ViewHolderUtils.find(this, R.id.btn_ok).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                clip();
                break;
        }
    }

    /**
     * 读不出图片时不设结果，即 RESULT_CANCELED
     */
    private void clip() {
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            // The shorter side sets the square, and the offsets center it. Example: 800x600 gives
            // side 600, x offset 100, y offset 0.
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            // Scaled to 300x300 with filtering, whatever the source size.
            Bitmap clipped = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
            File file = File.createTempFile("pic", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            // JPEG at quality 90.
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Finishes in both cases; after an IOException no result was set.
        finish();
    }
}
