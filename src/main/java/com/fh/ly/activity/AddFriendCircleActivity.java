package com.fh.ly.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.GridCircleAdapter;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.zhy.http.okhttp.OkHttpRequestBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发朋友圈：文字和图片。图片从相册选取，复制到缓存目录后作为文件上传。
 */
public class AddFriendCircleActivity extends AppBaseActivity {

    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    private EditText etContent;
    private GridCircleAdapter adapter;
    /**
     * 第一项是"添加图片"格，其后是已选图片的文件 Uri
     */
    private List<Uri> pics = new ArrayList<>();

    @Override
    protected int setViewId() {
        return R.layout.activity_add_friend_circle;
    }

    @Override
    public void initData() {
        // Uri.EMPTY is the add cell at position 0. send() skips it by starting at index 1, so it
        // must stay first.
        pics.add(Uri.EMPTY);
    }

    @Override
    public void initView() {
        initToolbar(R.string.circle_of_friends);
        etContent = ViewHolderUtils.find(this, R.id.et_content);
        RecyclerView recyclerView = ViewHolderUtils.find(this, R.id.rv_pics);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GridCircleAdapter(R.layout.item_grid_circle, pics);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add cell opens the gallery; taps on picture cells do nothing.
                if (position == 0) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 删除按钮只在图片格上显示
                adapter.remove(position);
            }
        });
        recyclerView.setAdapter(adapter);
        ViewHolderUtils.find(this, R.id.btn_send).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                send();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves pics unchanged.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            try {
                // The picked content Uri is copied to a cache file so send() can upload it as a
                // File through its path. On IOException nothing is added.
                pics.add(Uri.fromFile(copyToCache(data.getData())));
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File copyToCache(Uri uri) throws IOException {
        // Each pick gets its own temp file named pic…jpg in the cache directory, whatever the
        // source format.
        File file = File.createTempFile("pic", ".jpg", getCacheDir());
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        // Copies in 8 KB chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
        return file;
    }

    private void send() {
        OkHttpRequestBuilder builder = OkHttpUtils.post()
                .url(UrlConstant.urlAddFriendCircle())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("FC_CONTEXT", etContent.getText().toString());
        // subList(1, size) skips the add cell. With no pictures chosen it is empty, and only the
        // text is posted.
        for (Uri pic : pics.subList(1, pics.size())) {
            File file = new File(pic.getPath());
            // Every picture goes under the same part name "file", with the cache file's name.
            builder.addFile("file", file.getName(), file);
        }
        builder.build().execute(new ExCallback(this) {
            @Override
            public boolean onResponse(String response, int id) {
                // The toast and finish happen only when super.onResponse returns true.
                if (super.onResponse(response, id)) {
                    ToastUtils.showShort(R.string.label_posted);
                    finish();
                }
                return true;
            }
        });
    }
}
