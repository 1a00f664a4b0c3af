/*
 * Binds a user's recordings into list rows and handles the actions on each row. getView fills a
 * SoundViewHolder from each RecordingModel, attaches the play and download listeners, and picks
 * the upload and transcode status display from processState, ret and status. While a row's
 * transcoding is pending, it starts a TranscodeStatusTask. That task asks the server for the
 * processState, writes it back into the model, and touches the row only if the holder still shows
 * that model. delSound asks for confirmation; DeleteSoundTask posts the delete and removes the row
 * by its list index on success.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.BaseListSoundsAdapter;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.Likeable;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadThread;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SoundListAdapter extends BaseListSoundsAdapter<RecordingModel> {
    Handler handler;
    private Fragment fragment;
    /**
     * The user from UserInfoMannage, read at construction. It labels relays of the user's own
     * tracks as "我" and supplies the uid and token for delete requests.
     */
    public LoginInfoModel mInfoModel;

    public SoundListAdapter(Fragment fragment, Handler mHandler, List<RecordingModel> list) {
        super(fragment.getActivity(), list);
        this.fragment = fragment;
        // mHandler is the handler that getView sends message 10003 to.
        this.mHandler = mHandler;
        if (mInfoModel == null)
            mInfoModel = UserInfoMannage.getInstance().getUser();
    }

    /**
     * Wraps the recording in a DownloadTask and hands it to the DownLoadTools singleton together
     * with the application object. release() is called right after each request.
     * SoundDownloadClickListener reads the returned result to decide whether to show the
     * downloaded icon.
     */
    final DownloadResult goDownLoad(RecordingModel model) {
        DownloadResult result = null;
        DownloadTask task = new DownloadTask(model);
        if (task != null) {
            DownLoadTools inst = DownLoadTools.getInstance();
            MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
            result = inst.goDownload(task, myApplication);
            inst.release();
        }
        return result;

    }

    /**
     * Clears the context. Call this only once the list is no longer shown, because getView, the
     * dialogs and both tasks all read mContext.
     */
    public void releseData() {
        mContext = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SoundViewHolder holder;
        // A new row inflates the layout and looks up every view once, then stores the holder as
        // the row's tag. Recycled rows get their holder back from the tag, so every field set
        // below must be reset on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_sound, parent, false);
            holder = (SoundViewHolder) super.findViewsRef(convertView, new SoundViewHolder());
            holder.background = convertView.findViewById(R.id.bg);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.relayHead = (ImageView) convertView.findViewById(R.id.img_relay_head);
            holder.relayName = (TextView) convertView.findViewById(R.id.relay_name);
            holder.relayContent = (TextView) convertView.findViewById(R.id.relay_content);
            holder.relayContainer = convertView.findViewById(R.id.relay_container);
            holder.loadProgress = (ProgressBar) convertView.findViewById(R.id.load_progress);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.status_image);
            holder.statusFlag = (TextView) convertView.findViewById(R.id.status_flag);
            holder.statusName = (TextView) convertView.findViewById(R.id.status_name);
            holder.soundStatus = (TextView) convertView.findViewById(R.id.sound_status);
            holder.statusContainer = (LinearLayout) convertView.findViewById(R.id.status_container);
            convertView.setTag(holder);

        } else {
            holder = (SoundViewHolder) convertView.getTag();
        }

        RecordingModel model = (RecordingModel) this.mData.get(position);
        // Records which model this holder now shows. The async tasks compare against it to avoid
        // writing into a row that was recycled for another recording.
        holder.boundModel = model;

        // Each bind passes the converted sound info to CacheManager2.
        CacheManager2.getInstance().cache(ModelHelper.toSoundInfo(model));

        holder.createTime.setText(ToolUtil.convertL2DFeed(model.createdAt));
        holder.owner.setText("by " + model.nickname);
        holder.duration.setText(TimeHelper.secondToMinute("" + model.duration));
        // userSource 1 selects the first origin label; any other value selects the second.
        if (model.userSource == 1) {
            holder.origin.setText("原创");
        } else {
            holder.origin.setText("采集");
        }

        // The pause icon appears only when this track is the one playing and the service is not
        // paused; every other case shows the play icon.
        if (isPlaying(model.trackId)) {
            if (LocalMediaService.getInstance().isPaused()) {
                holder.playFlag.setImageResource(R.drawable.flag_player_play);
            } else {
                holder.playFlag.setImageResource(R.drawable.flag_player_pause);
            }
        } else {
            holder.playFlag.setImageResource(R.drawable.flag_player_play);
        }

        holder.cover.setTag(R.id.default_in_src, true);
        ImageManager2.from(mContext).displayImage(holder.cover, model.coverSmall, R.drawable.image_default, true);
        // Counts of zero or below hide the view instead of showing 0. Positive counts go through
        // getFriendlyNumStr.
        if (model.playtimes > 0) {
            holder.playCount.setText(StringUtil.getFriendlyNumStr(model.playtimes));
            holder.playCount.setVisibility(View.VISIBLE);
        } else {
            holder.playCount.setVisibility(View.GONE);
        }
        if (model.likes > 0) {
            holder.likeCount.setText(StringUtil.getFriendlyNumStr(model.likes));
            holder.likeCount.setVisibility(View.VISIBLE);
            // The like icon is chosen only when likes > 0, since the view is hidden otherwise.
            if (model.isLike) {
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
            } else {
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
            }
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }
        if (model.comments > 0) {
            holder.commentCount.setText(StringUtil.getFriendlyNumStr(model.comments));
            holder.commentCount.setVisibility(View.VISIBLE);
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }
        holder.title.setText(model.title);
        // opType 2 marks a relayed track. The relay header with the referenced user's logo and
        // name is shown only in that case and hidden for every other opType.
        if (model.opType == 2) {
            holder.relayContainer.setVisibility(View.VISIBLE);
            holder.relayHead.setTag(R.id.default_in_src, true);
            ImageManager2.from(mContext).displayImage(holder.relayHead, model.refSmallLogo, R.drawable.image_default, true);
            String name;
            // If no user was found (mInfoModel null), the referenced nickname is always used.
            if (mInfoModel != null && mInfoModel.uid == model.refUid) {
                name = "我";
            } else {
                name = model.refNickname;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(name + "转采了一个节目");
            // The red span covers exactly the name's characters. For a name of 2 characters,
            // indices 0 to 1 are coloured and the fixed suffix stays default.
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.relayName.setText(builder);
            // relayContent is cleared when the comment is empty, so a recycled row does not keep
            // the previous row's quoted text.
            if (!TextUtils.isEmpty(model.commentContent)) {
                holder.relayContent.setText("\"" + model.commentContent + "\"");
            } else {
                holder.relayContent.setText("");
            }
        } else {
            holder.relayContainer.setVisibility(View.GONE);
        }
        // Each bind creates fresh listeners that capture this position and model, replacing those
        // left on a recycled row.
        holder.cover.setOnClickListener(new SoundPlayClickListener(this, holder, position));
        
        // The button image must be set in both cases, because a recycled row may still show the
        // previous track's state.
        if(isDownload(model.trackId)){
            holder.btn.setImageResource(R.drawable.btn_downloaded);
        }else{
            holder.btn.setImageResource(R.drawable.download_selector2);
        }
        
        holder.btn.setOnClickListener(new SoundDownloadClickListener(this, model, holder));
        
        RecordingModel itemModel = this.mData.get(position);
        // When this row's model is at the head of the upload queue, message 10003 is sent to
        // mHandler. This happens on every bind of that row.
        ConcurrentLinkedQueue<RecordingModel> uploadQueue = UploadThread.getInstance(mContext).getUploadQueue();
        if (!uploadQueue.isEmpty() && uploadQueue.peek().equals(itemModel)) {
            mHandler.sendEmptyMessage(10003);
        }
        // A download_id of -1 or a processState of 0 is treated as not yet processed, and the
        // download button is hidden. Otherwise the button shows and the layout depends on
        // processState 1, 2 or 3.
        if (model.download_id == -1 || model.processState == 0) {
            holder.btn.setVisibility(View.GONE);
            int uploadPercent = model.uploadPercent;
            holder.background.setBackgroundResource(R.drawable.bg_feed_list_noupload_seletor);
            // Once the upload reports 100% or more and ret is not 212, the row shows the
            // transcoding status and starts a TranscodeStatusTask to poll for the result. Below
            // 100%, only the background changes here.
            if (uploadPercent >= 100 && model.ret != 212) {
                holder.statusContainer.setVisibility(View.VISIBLE);
                holder.soundStatus.setVisibility(View.VISIBLE);
                holder.loadProgress.setVisibility(View.GONE);
                holder.background.setBackgroundResource(R.drawable.bg_feed_list_seletor);
                holder.statusFlag.setVisibility(View.INVISIBLE);
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.drawable.bg_flag_transcode);
                holder.statusName.setText(mContext.getString(R.string.recoding_upload_flag_transcode));
                new TranscodeStatusTask().myexec(holder, model);
            }
        } else {
            holder.btn.setVisibility(View.VISIBLE);
            // processState 2 hides the status area, 1 shows transcoding and starts a poll, and 3
            // shows the failure text. Other values leave the status views as the recycled row had
            // them.
            if (2 == model.processState) {
                holder.statusContainer.setVisibility(View.GONE);
                holder.background.setBackgroundResource(R.drawable.bg_feed_list_seletor);
                holder.soundStatus.setVisibility(View.GONE);
            } else if (1 == model.processState) {
                holder.statusContainer.setVisibility(View.VISIBLE);
                holder.background.setBackgroundResource(R.drawable.bg_feed_list_seletor);
                holder.soundStatus.setVisibility(View.VISIBLE);
                holder.loadProgress.setVisibility(View.GONE);
                holder.statusFlag.setVisibility(View.INVISIBLE);
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.drawable.bg_flag_transcode);
                holder.statusName.setText(mContext.getString(R.string.recoding_upload_flag_transcode));
                // Each bind of a row in state 1 starts another poll, so scrolling a pending row
                // back into view issues another request.
                new TranscodeStatusTask().myexec(holder, model);
            } else if (3 == model.processState) {
                holder.background.setBackgroundResource(R.drawable.bg_feed_list_noupload_seletor);
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.drawable.bg_flag_transcode);
                holder.loadProgress.setVisibility(View.GONE);
                holder.soundStatus.setVisibility(View.VISIBLE);
                holder.statusName.setText("转码失败");
            }
        }

        // Any ret other than 0, -1 or 65 overrides the display set above. The icons and flag are
        // hidden, and the server's msg becomes the status text.
        if (model.ret != 0 && model.ret != -1 && model.ret != 65) {
            holder.soundStatus.setVisibility(View.VISIBLE);
            holder.loadProgress.setVisibility(View.GONE);
            holder.statusFlag.setVisibility(View.GONE);
            holder.statusImage.setVisibility(View.GONE);
            holder.statusName.setText(model.msg);
        }

        // ret 212 hides the status area whatever the branches above chose.
        if (model.ret == 212) {
            holder.soundStatus.setVisibility(View.GONE);
            holder.statusContainer.setVisibility(View.GONE);
        }

        // This check runs last, so status alone decides soundStatus visibility. For example,
        // processState 2 with ret 0 and status 0 first hides soundStatus and then shows it again
        // here.
        if (model.status == 0) {
            holder.soundStatus.setVisibility(View.VISIBLE);
        } else {
            holder.soundStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void handleItemLongClick(Likeable likeable, View view) {
        // The option order matters, because the dialog reports the clicked index to
        // SoundOptionsClickListener. Index 1 switches to the unlike label when the item is already
        // liked.
        String[] items = new String[]{"删除", "点赞", "评论", "取消"};
        if (likeable.isLiked()) {
            items[1] = "取消点赞";
        }

        new AlertDialog.Builder(mContext).setTitle(R.string.select_need).setItems(items, new SoundOptionsClickListener(this, likeable, view)).create().show();

    }

    final void delSound(RecordingModel model) {
        // Java binds && tighter than ||. The dialog therefore appears when processState is
        // nonzero, or when the upload has started but the audio is not marked uploaded. For
        // example, processState 0 with uploadPercent 40 and isAudioUploaded false asks to delete.
        // processState 0 with uploadPercent 0 does nothing.
        if (model.processState != 0 || model.uploadPercent > 0 && !model.isAudioUploaded) {
            new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.select_need)).setMessage("是否需要删除此条声音?")
                                             .setNegativeButton("取消", new DialogDismissListener(this))
                                             .setPositiveButton("确定", new DeleteConfirmListener(this, model)).create().show();
        }
    }

    /**
     * Runs one delete request. Its params are two strings: the trackId first, then the row's
     * position in mData.
     */
    class DeleteSoundTask extends MyAsyncTask {
        String position;
        BaseModel response;
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // Copies the params into a String[]; any element that is not a String throws
            // ArrayStoreException here.
            return requestDelete(java.util.Arrays.copyOf(params, params.length, String[].class));
        }

        @Override
        protected void onPostExecute(Object object) {
            Integer result = (Integer) object;
            showResult(result);
        }

        /**
         * Returns 1 when the response is blank or the request or parsing throws, 2 when ret is
         * nonzero, and 3 when ret is 0. Only 3 leads to removing the row.
         */
        protected Integer requestDelete(String... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("uid", mInfoModel.uid + "");
            map.put("token", mInfoModel.token);
            map.put("trackId", params[0]);
            // The position is kept as a field so that showResult, which runs after the background
            // work, knows which row to remove.
            this.position = params[1];
            Integer result;
            try {
                String xml = new HttpUtil(mContext).executePost(ApiUrls.DELETE_TRACK, map);
                if (Utilities.isBlank(xml)) {
                    result = 1;
                } else {
                    JSONObject jsonObject = JSON.parseObject(xml);
                    response = new BaseModel();
                    response.ret = jsonObject.getInteger("ret");
                    if (response.ret == 0) {
                        response.msg = jsonObject.getString("msg");
                        result = 3;
                    } else {
                        result = 2;
                    }
                }
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
                result = 1;
            }
            return result;
        }

        protected void showResult(Integer result) {
            // Results are dropped when the fragment is detached or its activity is gone or
            // finishing. This also skips cancelling the progress dialog.
            if (fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                if (result == 3) {
                    if (response.ret == 0) {
                        // The index is parsed back from the string passed at execution. It removes
                        // whatever row sits at that index now, so the list must not have been
                        // reordered since the request started.
                        int pos = Integer.valueOf(position);
                        if (mData != null) {
                            mData.remove(pos);
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "操作失败~", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the background work and cancelled in showResult.
            progressDialog = new ProgressDialog(fragment.getActivity());
            progressDialog.show();
        }
    }

    /**
     * Left empty because getView does all the binding itself.
     */
    @Override
    protected void bindData(RecordingModel model, ViewHolder holder) {

    }

    /**
     * Asks the server for one track's transcoding state and applies it to the model and, where
     * still valid, to its row. myexec must pass the holder first and the model second, since
     * queryProcessState casts params in that order.
     */
    class TranscodeStatusTask extends MyAsyncTask {
        final SoundListAdapter adapter = SoundListAdapter.this;
        boolean stopped = false;
        SoundViewHolder holder;
        RecordingModel model;

        @Override
        protected Object doInBackground(Object[] params) {
            return queryProcessState(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            Integer ps = (Integer) object;
            applyProcessState(ps);
        }

        protected Integer queryProcessState(Object... params) {
            holder = (SoundViewHolder) params[0];
            model = (RecordingModel) params[1];
            String url = ApiUrls.TRACK_PROCESS_STATE + "/" + model.trackId;
            String xml = new HttpUtil(mContext).executeGet(url);
            // Defaults to 0 when the response is empty or cannot be parsed. That value goes down
            // the same path as a pending state and starts a DelayedDeleteThread.
            int processState = 0;
            if (Utilities.isNotEmpty(xml)) {
                try {
                    processState = JSON.parseObject(xml).getIntValue("processState");
                } catch (Exception e) {
                }
            }
            return processState;
        }

        /**
         * The model is always updated, even if the row has since been recycled. State 2 also
         * refreshes the whole list, so getView redraws from the new state.
         */
        protected void applyProcessState(Integer processState) {
            model.processState = processState;
            if (processState.intValue() == 2) {
                // The row is touched only if the holder still shows the same model instance.
                // Otherwise it belongs to another recording by now.
                if (holder.boundModel == model) {
                    holder.soundStatus.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            } else if (processState.intValue() == 3) {
                if (holder.boundModel == model) {
                    holder.statusName.setText("转码失败");
                }
            } else if (processState.intValue() == 1 || processState.intValue() == 0) {
                DelayedDeleteThread delayedDeleteThread = new DelayedDeleteThread(this);
                delayedDeleteThread.start();
            }
        }
    }

    /**
     * Extends the base holder with the relay header, the status area and the row background used
     * by getView.
     */
    class SoundViewHolder extends BaseListSoundsAdapter.ViewHolder {
        ImageView relayHead;
        TextView relayName;
        TextView relayContent;
        View divider;
        View relayContainer;
        public ProgressBar loadProgress;
        public ImageView statusImage;
        public TextView statusFlag;
        public TextView statusName;
        public TextView soundStatus;
        public LinearLayout statusContainer;
        View background;
        /**
         * The model last bound to this holder, set at the start of each getView. It is compared by
         * reference in TranscodeStatusTask.
         */
        RecordingModel boundModel;
    }

}
