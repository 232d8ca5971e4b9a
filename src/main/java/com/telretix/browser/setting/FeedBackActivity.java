/*
 * Feedback form that submits the entered suggestion and optional contact details asynchronously.
 * Clicks pass through RepeatGuard before they are dispatched. Submitting requires non-empty
 * content, and it replaces any earlier task that is still queued with a new FeedBackTask. Tapping
 * the QQ text copies the feedback_qq string to the clipboard. The text watcher and callback both
 * receive this activity, and finish() sets finished.
 */
package com.telretix.browser.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.RepeatGuard;
import com.ixnovel.browser.R;

/**
 * @description 问题反馈界面
 */
public class FeedBackActivity extends LemonBaseActivity implements View.OnClickListener{
    private EditText contentInput;//建议内容输入框
    private EditText contactInput;//联系方式输入框
    private View blockView;
    private View rootLayout;//根布局
    private ScrollView scrollView;//滚动布局
    private TextView qqText;//qq号
    ImageView submitButton;//发送按钮
    /**
     * Set to true in finish().
     */
    boolean finished;
    private FeedBackTask submitTask;//提交反馈异步
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        bindListeners();
    }

    private void initViews() {
        contentInput = (EditText) findViewById(R.id.et_feedback);
        contactInput = (EditText) findViewById(R.id.et_contactinfomation);
        submitButton = (ImageView) findViewById(R.id.btn_submit);
        // The button starts disabled. Nothing in this class enables it, so that is left to the
        // text watcher.
        submitButton.setEnabled(false);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        rootLayout = findViewById(R.id.root);
        qqText = (TextView) findViewById(R.id.tv_vcqq);
        blockView = findViewById(R.id.view_block);
    }
    
    private void bindListeners() {
        submitButton.setOnClickListener(this);
        qqText.setOnClickListener(this);
        contentInput.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        // A click that RepeatGuard reports as repeated is dropped before either action runs.
        boolean isRepeated = RepeatGuard.isRepeatedCall();
        if(isRepeated){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;
            case R.id.tv_vcqq:
                copyQqToClipboard();
                break;
            default:
                break;
        }
    }
    
    /**
     * 复制qq号到粘贴板
     */
    private void copyQqToClipboard() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label and holds only the feedback_qq string.
        cm.setPrimaryClip(ClipData.newPlainText(null, getResources().getString(R.string.feedback_qq)));
        CustomToast.getInstance().show(R.string.feedback_copy_ok);
    }
    
    /**
     * 提交反馈
     * */
    private void submitFeedback(){
        String content = contentInput.getText().toString();
        String contactInfomation = contactInput.getText().toString();
        
        // Empty content only shows a toast, and no task is posted.
        if(!TextUtils.isEmpty(content)){
            //移除开始的提交任务
            if(submitTask != null){
                // If the previous task is still waiting on ThreadManager's handler, it is removed,
                // so a quick resubmit sends once.
                ThreadManager.getHandler().removeCallbacks(submitTask);
            }
            // The contact text is passed even if it is empty. Only the content is required.
            submitTask = new FeedBackTask(content, contactInfomation,new FeedBackCallback(this));
            //异步提交
            ThreadManager.post(submitTask);
        }else{
            CustomToast.getInstance().show(R.string.feedback_cont_null);
        }
    }
    

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void finish() {
        // The flag is set before super.finish(), so it already reads true once finishing begins.
        finished = true;
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
    }
    
}
