/*
 * Shows one zone post and its comments in a pull-to-refresh list, with a bottom editor for writing
 * a comment on the post or a reply to a comment, with emotions and up to five pictures.
 * loadMainPost and loadComments send timeline-paged requests whose callbacks receive this
 * fragment; mIsLoadingMain and mIsLoading stop a second request of each kind from starting while
 * one is pending. The reply target, text, picture paths and uploaded image ids are shared by the
 * adapter callbacks, the long-press action dialog and the submit path. They are saved as a
 * per-user draft in shared preferences on pause and restored in initData. Submitting with pictures
 * first runs UploadImgTask to map each local path to a server id, then posts the text with those
 * ids.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.adapter.zone.CommentAdapter;
import com.ximalaya.ting.android.adapter.zone.PicAddAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.fragment.play.ImageViewer;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.model.zone.PostEditorData;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.model.zone.PostReportInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.MyGridView;
import com.ximalaya.ting.android.view.emotion.EditModel;
import com.ximalaya.ting.android.view.emotion.EmotionSelectorPanel;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;
import com.ximalaya.ting.android.view.multiimgpicker.ImageChooseActivity;
import com.ximalaya.ting.android.view.multiimgpicker.model.ImgItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListFragment extends BaseListFragment implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, CommentAdapter.PostActionListner
{
	/**
	 * Sent as maxSizeOfComments on every comments request.
	 */
	private static final int PAGE_SIZE = 10;
	private static final int TAKE_PICTURE = 0;// 拍照
	private static final int SELECT_PICTURE = 1;// 选择照片
	/**
	 * A result with this request code replaces the whole picture list with the returned paths.
	 */
	private static final int ZOOM_PICTURE = 2;

	/**
	 * Read from the "postId" argument; used in the post, comment and reply requests and to match a
	 * saved draft.
	 */
	private long mPostId;
	/**
	 * Read from the "timeline" argument. A refresh, or a load into an empty list, starts from this
	 * timeline with direction 3.
	 */
	private long mFromCommentTimeline;
	long mZoneId;

	/**
	 * Read only in loadComments, to add posterUid when filtering by host; while it is null the
	 * filter sends no uid.
	 */
	PostModel mMainPost;

	/**
	 * Set before each comments request. While it is true, further loadComments calls, filter
	 * changes and picture-grid taps are ignored.
	 */
	boolean mIsLoading;
	boolean mPreHasMore = true;
	/**
	 * Gates loading the next page when the list is scrolled to its end; loadComments sets it again
	 * when it switches to whole mode.
	 */
	boolean mNextHasMore = true;
	/**
	 * Set to the opposite of the "more" flag on each load, except that whole mode forces it to
	 * false.
	 */
	boolean mNeedFocus;

	/**
	 * True when a non-paging load found the list already starting at the main post or floor 1, so
	 * the request restarts from timeline 0.
	 */
	boolean mIsWholeMode = false;

	/**
	 * The same list instance is given to CommentAdapter. Its first item anchors upward loads and
	 * its last item anchors the next page, so its order matters.
	 */
	ArrayList<CommentModel> mDataList = new ArrayList<CommentModel>();

	/**
	 * When true, loadComments adds the main poster's uid so that only the host's comments are
	 * requested.
	 */
	boolean mFilterByHost = false;
	/**
	 * Two copies of the filter header exist: one added to the list as a header, one floating over
	 * the list. Both get the same listener, so either one can change the filter.
	 */
	RadioGroup mFilterHeader;
	private RelativeLayout mFilterHeaderLayout;
	RadioGroup mFilterHeaderFloat;
	private RelativeLayout mFilterHeaderFloatLayout;
	private View mRoot;

	InputMethodManager mMethodManager;
	EditText mContentEt;
	FrameLayout mExtraLayout;
	ImageView mEmotionBtnIv, mPicBtnIv;
	private ImageView mSendBtnIv, mSoftInputBtnIv;
	EmotionSelectorPanel mEmotionSelector;

	// 图片
	MyGridView mPicGridView;
	private PicAddAdapter mPicAdapter;
	/**
	 * Local picture paths plus the "add_default" placeholder cell; PicAddAdapter draws this same
	 * list.
	 */
	List<String> mPicPathList = new ArrayList<String>();
	/**
	 * Maps a local path to the image id the server returned for it. Filled from UploadImgTask
	 * results and joined by buildImgIdParam.
	 */
	private Map<String, String> mUploadedImgs = new HashMap<String, String>();
	/**
	 * On save, its entries are merged without duplicates into the "temp_zone_img" list in
	 * preferences. It is cleared when a draft is restored.
	 */
	List<String> mToDelPics = new ArrayList<String>();
	

	/**
	 * Set by takePhoto before the camera starts, and read when the TAKE_PICTURE result arrives.
	 */
	String mPhotoPath;

	/**
	 * Reply target. Both ids are -1 when writing a plain comment on the post.
	 */
	long mReplyCommentId, mReplyCommentGroupId;
	String mReplyPosterName;
	boolean mIsEditComment = true;
	/**
	 * Draft text restored from preferences; setContentEditor shows it, and resetData clears it.
	 */
	private String mContentStr;

	/**
	 * One progress dialog is reused for compressing and for submitting. It is set to null after
	 * cancel so that the next use creates a new one.
	 */
	ProgressDialog pd = null;

	CommentAdapter mAdapter;
	PostActionDialog mActionDlg;

	/**
	 * The picture-source popup is created once and reused. mDimBgDialog is a new translucent
	 * dimmed dialog each time, and showing it is what opens the popup.
	 */
	PopupWindows mPopupDialog;
	Dialog mDimBgDialog;

	private ImageViewer mImageViewer;
	private ImageView mBackToZoneBtn;
	private ImageView mBackToZoneFloatBtn;

	/**
	 * Set in loadMainPost so that only one main-post request is pending at a time.
	 */
	boolean mIsLoadingMain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated root is kept in the base-class field; delayed UI runnables later post to
		// it.
		fragmentBaseContainerView = inflater.inflate(
				R.layout.fra_comment_list, container, false);
		
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initViews must run first: initData and initListener both use the views and adapters it
		// creates.
		super.onActivityCreated(savedInstanceState);
		initViews();
		initData();
		initListener();
		ToolUtil.onEvent(mCon, "zone_post_main");
	}

	@Override
	public void initCommon() {
		// mListView is assigned before the base setup runs, so that setup works on this layout's
		// list.
		mListView = (ListView) findViewById(R.id.listview);
		super.initCommon();
	}

	private void initListener() {
		mBackToZoneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishFragment();
			}
		});
		
		mBackToZoneFloatBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishFragment();
			}
		});
		
		// Loads the next page when scrolling stops with the last row visible. getCount includes
		// the header and footer views, so the footer counts as the last row.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (canGoon() && !mDataList.isEmpty()
				// 向下滑动，并且滑动到最后一个可见的item
						&& scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (mNextHasMore && !mIsLoading) {
							loadComments(true, true);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions include the header views, so the header count is subtracted
				// before asking the adapter.
				if (canGoon() && mDataList != null && mDataList.size() > 0) {
					if (position < mListView.getHeaderViewsCount()) {
						return;
					}
					final CommentModel comment = (CommentModel) mAdapter.getItem(position-mListView.getHeaderViewsCount());
					if (comment == null) {
						return;
					}

					// PostActionItemListener handles positions 0 to 3 as space, reply, report and
					// delete. The count given to the builder is lowered by one to leave out the
					// delete row.
					int itemCnt = ZoneConstants.POST_ACTION_ITEM_CNT;
					// 非主贴，评论，或发布的帖子,或自己创建的圈子不能进行删除操作
					if (!comment.isMainPost()
							&& comment.getParentComment() == null
							&& !UserInfoMannage.getInstance()
									.isCurrentUser(comment.getPoster().getUid())
							&& !UserInfoMannage.getInstance()
									.isCurrentUser(comment.getZoneCreatorId())) {
						itemCnt--;
					}

					PostActionDialog.Builder builder = new PostActionDialog.Builder(
							getActivity(), itemCnt);
					mActionDlg = builder.create();
					mActionDlg
							.setOnItemClickListener(new PostActionItemListener(
									comment));
					mActionDlg.show();
				}
			}
		});

		((PullToRefreshListView) mListView)
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Reloads the post and calls loadComments(false, false). This takes the
						// head-based branch, or the mFromCommentTimeline branch when the list is
						// empty.
						loadMainPost();
						loadComments(false);
					}
				});
		mFooterViewLoading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canGoon() && !mDataList.isEmpty()) {
					// mIsKeepLoad is a base-class flag, set before the footer asks for the next
					// page.
					mIsKeepLoad = true;
					loadComments(true, true);
					showFooterView(FooterView.LOADING);
				}
			}
		});

		initHeaderListener(mFilterHeader);
		initHeaderListener(mFilterHeaderFloat);

		mSendBtnIv.setOnClickListener(this);
		mEmotionBtnIv.setOnClickListener(this);
		mPicBtnIv.setOnClickListener(this);
		mSoftInputBtnIv.setOnClickListener(this);

		// This listener detects the soft keyboard through onGlobalLayout and is removed in
		// onDestroy.
		mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);

		mPicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (canGoon() && !mIsLoading) {
					// The placeholder cell opens the picture-source popup; any other cell opens
					// the viewer at that cell's position.
					if ("add_default".equals(mPicPathList.get(position))) {
						if (!hasAddPic()) {
							// With no real pictures yet, the keyboard is hidden, and after 250 ms
							// the grid is shown and the popup opened, so the grid appears after
							// the keyboard has gone.
							mContentEt.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
									showEmotionOrPic(false);
									createPopupDialog();
									mDimBgDialog.show();
								}
							}, 250);
						} else {
							// The size includes the placeholder. Three pictures plus the
							// placeholder gives 4, which opens the chooser. Four pictures plus the
							// placeholder gives 5, which shows the limit toast.
							if (mPicPathList.size() < 5) {
								// The placeholder is taken out before choosing; finishAddPic puts
								// it back at the end of the list.
								removePicDefault();
								createPopupDialog();
								mDimBgDialog.show();
							} else {
								showToast("最多选择5张图片");
							}
						}
					} else {
						// The viewer gets the full list, placeholder included, so the clicked
						// position indexes it directly.
						mImageViewer.setDef(position);
						mImageViewer.setImgList(mPicPathList);
						mImageViewer.show();
					}
				}
			}
		});
		mEmotionSelector
				.setOnEditContentListener(new EmotionSelectorPanel.OnEditContentListener() {

					@Override
					public void insert(String emotion, Drawable drawable) {
						onEditContent(new EditModel(EditModel.Action.INSERT, emotion));
					}

					@Override
					public void remove() {
						onEditContent(new EditModel(EditModel.Action.DELETE, null));
					}

					public void onEditContent(EditModel model) {
						if (canGoon() && model != null) {
							if (model.getAction() == EditModel.Action.INSERT) {
								StringBuilder newStr = new StringBuilder();
								// 添加原本的内容
								if (mContentEt.getText() != null) {
									newStr.append(mContentEt.getText()
											.toString());
								}
								// The token goes in at the cursor, or is appended when the cursor
								// is at the end.
								int curPos = mContentEt.getSelectionStart();
								if (curPos < mContentEt.getText().toString()
										.length()) {
									newStr.insert(curPos, model.getContent());
								} else {
									newStr.append(model.getContent());
								}

								// The whole text is converted again, so earlier tokens are
								// rendered too. The cursor is then set to the converted length
								// minus the token's length.
								CharSequence finalStr = EmotionUtil.getInstance()
										.convertEmotionText(
												newStr.toString());
								mContentEt.setText(finalStr);
								mContentEt.setSelection(finalStr.length()
										- model.getContent().length());
							} else if (model.getAction() == EditModel.Action.DELETE) {
								if (mContentEt.getText() != null) {
									String str = mContentEt.getText()
											.toString();
									if (!TextUtils.isEmpty(str)
											&& str.length() > 0) {
										// Deletion is sent as a DEL key press, so the EditText
										// applies its own backspace handling at the cursor.
										mContentEt.dispatchKeyEvent(new KeyEvent(
												KeyEvent.ACTION_DOWN,
												KeyEvent.KEYCODE_DEL));
									}
								}
							}
						}
					}
				});
		mContentEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the emotion button is showing, the input is in keyboard mode;
				// switchEmotionInput hides the keyboard and schedules the emotion panel.
				if(mEmotionBtnIv.getVisibility()==View.VISIBLE){
					switchEmotionInput();
				}
				// Posted so it runs after the switch above; it leaves the extra area open with
				// both the emotion panel and the grid hidden.
				fragmentBaseContainerView.post(new Runnable() {
					
					@Override
					public void run() {
						mExtraLayout.setVisibility(View.VISIBLE);
						mEmotionSelector.hideEmotionPanel();
						mEmotionSelector.setVisibility(View.GONE);
						mPicGridView.setVisibility(View.GONE);
					}
				});
				
			};
		});
		
		mContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(v==mContentEt){
					if(hasFocus){
						// The overlay is shown while the editor has focus; tapping it collapses
						// the extra area.
						findViewById(R.id.overlay).setVisibility(View.VISIBLE);
						fragmentBaseContainerView.post(new Runnable() {
							
							@Override
							public void run() {
								mExtraLayout.setVisibility(View.VISIBLE);
								mEmotionSelector.hideEmotionPanel();
								mEmotionSelector.setVisibility(View.GONE);
								mPicGridView.setVisibility(View.GONE);
								// The selector was hidden just above, so this shows the emotion
								// button again.
								if(mEmotionSelector.getVisibility()==View.GONE){
									switchEmotionInputBtn(true);
								}
							}
						});
						
					}else{
						findViewById(R.id.overlay).setVisibility(View.GONE);
					}
				}
			}
		});
		
		findViewById(R.id.overlay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mExtraLayout.getVisibility()==View.VISIBLE) {
					hideExtraViews();
					findViewById(R.id.overlay).setVisibility(View.GONE);
				}
			}
		});
	}

	final void removePicDefault() {
		// List.remove(Object) removes only the first placeholder if there is more than one.
		mPicPathList.remove("add_default");
	}

	private void initHeaderListener(RadioGroup header) {
		header.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Changes made during a load are ignored. The filter flag changes only when the
				// choice differs, and toRefreshing starts the pull-refresh reload.
				if (canGoon() && !mIsLoading) {
					switch (checkedId) {
					// 全部
					case R.id.radio_all:
						if (mFilterByHost) {
							mFilterByHost = false;
							((PullToRefreshListView) mListView).toRefreshing();
						}
						break;
					// 楼主
					case R.id.radio_floor_host:
						if (!mFilterByHost) {
							mFilterByHost = true;
							((PullToRefreshListView) mListView).toRefreshing();
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// zoneId and postId must be read before getTempFromPref, because the draft is restored
			// only when both match.
			mZoneId = bundle.getLong("zoneId");
			mPostId = bundle.getLong("postId");
			mFromCommentTimeline = bundle.getLong("timeline");
		}

		getTempFromPref();
		// Shows any restored draft text with the keyboard and extra panels hidden.
		setContentEditor(false);
		// Makes sure the placeholder is at the end of the list, even after a restored draft list.
		genAddBtnToList();

		// If getAnimationLeftTime returns a positive value, the first refresh waits that long.
		long delayed = getAnimationLeftTime();
		if (delayed > 0) {
			fragmentBaseContainerView.postDelayed(new Runnable() {

				@Override
				public void run() {
					((PullToRefreshListView) mListView).toRefreshing();
				}
			}, delayed);
		} else {
			((PullToRefreshListView) mListView).toRefreshing();
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		mRoot = findViewById(R.id.root_view);
		// Inflated with mListView as parent for layout params only; initCommon has already set
		// mListView.
		mFilterHeaderLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.post_filter_radio_group, mListView, false);
		mFilterHeader = (RadioGroup) mFilterHeaderLayout.findViewById(R.id.float_view);
		mBackToZoneBtn=(ImageView) mFilterHeaderLayout.findViewById(R.id.back_to_zone_iv);
		((PullToRefreshListView) mListView).addHeaderView(mFilterHeaderLayout);

		// The floating copy is added to the list container and registered with
		// PullToRefreshListView as its float header.
		mFilterHeaderFloatLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.post_filter_radio_group, null);
		mFilterHeaderFloat = (RadioGroup) mFilterHeaderFloatLayout.findViewById(R.id.float_view);
		mBackToZoneFloatBtn=(ImageView) mFilterHeaderFloatLayout.findViewById(R.id.back_to_zone_iv);
		RelativeLayout listviewContainer = (RelativeLayout) findViewById(R.id.listview_container);
		((PullToRefreshListView) mListView).setFloatHeadView(mFilterHeaderFloatLayout);
		listviewContainer.addView(mFilterHeaderFloatLayout);

		mImageViewer = new ImageViewer(mCon);

		// The adapter gets this fragment as its PostActionListner, so reply, report and comment
		// below are its callbacks.
		mAdapter = new CommentAdapter(this, mImageViewer, mCon, mDataList);
		mListView.setAdapter(mAdapter);

		mMethodManager = (InputMethodManager) mCon
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		mContentEt = (EditText) findViewById(R.id.et_content);
		mExtraLayout = (FrameLayout) findViewById(R.id.layout_extra);
		mEmotionBtnIv = (ImageView) findViewById(R.id.btn_select_emotion);
		mSendBtnIv = (ImageView) findViewById(R.id.btn_send);
		mSoftInputBtnIv = (ImageView) findViewById(R.id.btn_softinput);
		mPicBtnIv = (ImageView) findViewById(R.id.btn_select_pic);
		mEmotionSelector = (EmotionSelectorPanel) findViewById(R.id.view_emotion);

		mPicGridView = (MyGridView) findViewById(R.id.gv_pic);
		mPicGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter holds the list and map objects given here.
		mPicAdapter = new PicAddAdapter(mCon, mPicPathList, mUploadedImgs);
		mPicGridView.setAdapter(mPicAdapter);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		// API 16 added removeOnGlobalLayoutListener; older versions only have
		// removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT >= 16) {
			mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		hidePlayButton();
	}

	@Override
	public void onPause() {
		super.onPause();
		showPlayButton();
		// Open dialogs are dismissed only when canGoon returns false. The draft is saved in every
		// case.
		if (!canGoon()) {
			if (pd != null) {
				pd.dismiss();
			}
			if (mPopupDialog != null) {
				mPopupDialog.dismiss();
			}
		}
		saveTempToPref();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveTempToPref();
	}

	private void saveTempToPref() {
		// Nothing is saved when no user is logged in. The draft is written only when the text is
		// not blank, so pictures without text are not kept; otherwise the key keeps whatever it
		// held before.
		UserInfoModel user = UserInfoMannage.getInstance().getUser();
		if (user != null) {
			if (mContentEt != null && mContentEt.getText() != null
					&& mContentEt.getText().toString().trim().length() > 0) {
				PostEditorData editorData = new PostEditorData();
				editorData.setUid(user.uid);
				editorData.setZoneId(mZoneId);
				editorData.setPostId(mPostId);
				editorData.setReplyCommentGroupId(mReplyCommentGroupId);
				editorData.setReplyPosterName(mReplyPosterName);
				editorData.setReplyCommentId(mReplyCommentId);
				editorData.setEditComment(mIsEditComment);
				editorData.setImagePaths(mPicPathList);
				editorData.setUploadedImgs(mUploadedImgs);
				editorData.setContent(mContentEt.getText().toString());
				// The draft is one JSON object under "temp_zone_comment_reply". It holds the uid,
				// zone, post, reply target, picture paths and uploaded ids.
				SharedPreferencesUtil.getInstance(mCon).saveString(
						"temp_zone_comment_reply",
						JSON.toJSONString(editorData));
			}
			
			// 存下需要删除的图片uri
			if (!mToDelPics.isEmpty()) {
				// New paths to delete are merged into any list already stored, skipping ones it
				// already has.
				List<String> oldList = SharedPreferencesUtil
						.getInstance(mCon).getArrayList(
								"temp_zone_img");
				if (oldList == null) {
					oldList = new ArrayList<String>();
				}
				for (String path : mToDelPics) {
					if (!oldList.contains(path)) {
						oldList.add(path);
					}
				}

				SharedPreferencesUtil.getInstance(mCon).saveArrayList(
						"temp_zone_img", (ArrayList<String>) oldList);
			}
		}
	}

	private void getTempFromPref() {
		UserInfoModel user = UserInfoMannage.getInstance().getUser();
		if (user != null) {
			SharedPreferencesUtil sp = SharedPreferencesUtil
					.getInstance(mCon);
			String json = sp.getString("temp_zone_comment_reply");
			// A draft that fails to parse leaves editorData null and is ignored.
			if (!TextUtils.isEmpty(json)) {
				PostEditorData editorData = null;
				try {
					editorData = JSON.parseObject(json, PostEditorData.class);
				} catch (Exception e) {
					Logger.e("解析json异常", "解析json异常："
							+ e.getMessage() + Logger.getLineInfo());
				}
				if (editorData != null) {
					// A draft belonging to another uid is deleted. A draft of this user for
					// another post is left in place.
					if (editorData.getUid() != user.uid) {
						// 草稿属于其他用户，删除
						sp.removeByKey("temp_zone_comment_reply");
					} else {
						if (editorData.getZoneId() == mZoneId
								&& editorData.getPostId() == mPostId) {
							// 草稿属于当前帖子，把草稿的内容取出来
							mReplyPosterName = editorData.getReplyPosterName();
							mReplyCommentId = editorData.getReplyCommentId();
							mReplyCommentGroupId = editorData
									.getReplyCommentGroupId();
							mContentStr = editorData.getContent();
							mIsEditComment = editorData.isEditComment();
							mToDelPics.clear();
							mPicPathList.clear();
							// The restored paths may include a saved placeholder; genAddBtnToList
							// in initData fixes its position.
							mPicPathList.addAll(editorData.getImagePaths());
							// The map is replaced with the draft's map, not merged into the
							// existing one.
							mUploadedImgs = editorData.getUploadedImgs();
							mPicAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	final void loadMainPost() {
		if (!mIsLoadingMain) {
			mIsLoadingMain = true;
			// GET on the posts URL with the post id appended, with zoneId as a parameter.
			String url = ZoneConstants.URL_POSTS + "/" + mPostId;
			RequestParams params = new RequestParams();
			params.put("zoneId", mZoneId);
			RequestManager.getInstance().get(url, params,
					new CommentListLoadCallback(this));
		}
	}

	final void loadComments(boolean more) {
		// Equivalent to a non-refresh load, so refresh only affects the scroll and footer calls,
		// which pass true.
		loadComments(false, more);
	}

	final void loadComments(boolean refresh, boolean more) {
		if (!mIsLoading) {
			mIsLoading = true;
			RequestParams params = new RequestParams();
			params.put("zoneId", mZoneId);
			params.put("postId", mPostId);
			params.put("order", 0);
			if (mFilterByHost) {
				if (mMainPost != null) {
					params.put("posterUid", mMainPost.getPoster().getUid());
				}
			}

			mNeedFocus = !more;
			mIsWholeMode = false;
			// Paging forward: the request starts after the last loaded item's timeline, or at 0
			// when the list is empty, with direction "0".
			if (more) {
				showFooterView(FooterView.LOADING);
				if (mDataList.size() > 0) {
					params.put("timeline",
							mDataList.get(mDataList.size() - 1).getTimeline());
				} else {
					params.put("timeline", 0);
				}
				params.put("direction", "0");
			} else {
				// Refresh or empty list: the request starts at mFromCommentTimeline with direction
				// 3.
				if (refresh || mDataList.isEmpty()) {
					params.put("timeline", mFromCommentTimeline);
					params.put("direction", 3);
				} else {
					// If the list already starts at the main post or floor 1, the request restarts
					// from timeline 0 forward in whole mode and allows further pages again.
					if (mDataList.get(0).isMainPost()
							|| mDataList.get(0).getNumOfFloor() == 1) {
						params.put("timeline", 0);
						params.put("direction", 0);
						mNeedFocus = false;
						mIsWholeMode = true;
						mNextHasMore = true;
					} else {
						// Otherwise it loads items before the first one. For example, a head at
						// floor 12 with timeline T sends timeline T with direction 1.
						params.put("timeline", mDataList.get(0).getTimeline());
						params.put("direction", 1);
					}
				}
			}
			params.put("maxSizeOfComments", PAGE_SIZE);
			RequestManager.getInstance().get(ZoneConstants.URL_COMMENTS,
					params, new CommentLoadCallback(this, more, refresh));
		}
	}

	/**
	 * 根据 parentId 和 id，为回复设置其父回复
	 * */
	final void setCommentParent(List<CommentModel> toBeRefreshed,
			List<CommentModel> parents) {
		// Nested loop over every parent and every reply, costing parents times replies
		// comparisons. If two parents share an id, the later one wins. A reply with no match keeps
		// its current parent.
		int len = toBeRefreshed.size();// 要设置的回复
		int parentLen = parents.size();// 父回复集
		
		for (int i = 0; i != parentLen ; i++) {
			for (int j = 0; j != len; j++) {
				if (parents.get(i).getId() == toBeRefreshed.get(j)
						.getParentCommentId()) {
					toBeRefreshed.get(j).setParentComment(parents.get(i));
				}
			}
		}
	}

	final JSONObject parseJSON(String result) {
		JSONObject json = null;
		// Returns null for an empty string or unparsable text, so callers must check for null.
		if (!TextUtils.isEmpty(result)) {
			try {
				json = JSON.parseObject(result);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常："
						+ e.getMessage() + Logger.getLineInfo());
			}
		}
		return json;
	}

	@Override
	public void reply(String name, long commentId, long groupId) {
		// Focus is requested first, so the editor is active when the target changes.
		mContentEt.requestFocus();
		confirmAbaddonEditing(false, name, commentId, groupId);
	}

	@Override
	public void report(PostReportInfo reportInfo) {
		Intent intent = new Intent(mCon, ReportActivity.class);
		// Starts the report screen with report type 3 and the report data, after stamping the zone
		// id on it.
		intent.putExtra("report_type", 3);
		reportInfo.setZoneId(mZoneId);
		intent.putExtra("post_data", reportInfo);
		startActivity(intent);
	}

	@Override
	public void comment() {
		mContentEt.requestFocus();
		// -1 ids and a null name mark a comment on the post rather than a reply.
		confirmAbaddonEditing(true, null, -1L, -1L);
	}

	private void delete(final CommentModel comment) {
		if (comment == null) {
			return;
		}
		String deleteName;
		// The same three-way test chooses both the wording of the dialog and the delete request
		// sent after confirming.
		if (comment.isMainPost()) { // 如果是主贴
			deleteName = "帖子";
		} else if (comment.getParentComment() != null) { // 如果是回复
			deleteName = "回复";
		} else { // 如果只是普通的评论
			deleteName = "评论";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示").setMessage("确认要删除该" + deleteName + "吗？")
				.setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (comment.isMainPost()) {// 如果是主帖
							doDeletePost(comment);
						} else if (comment.getParentComment() != null) {// 如果是回复
							doDeleteReply(comment);
						} else {// 如果只是普通的评论
							doDeleteComment(comment);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	final void doDeletePost(CommentModel comment) {
		RequestParams params = new RequestParams();
		params.put("zoneId", mZoneId);
		// Deletes the whole post by mPostId; the clicked item only chose this branch.
		String url = ZoneConstants.URL_POSTS + "/" + mPostId;

		RequestManager.getInstance().delete(url, params,
				new DeletePostCallback2(this));
	}

	final void doDeleteComment(CommentModel comment) {
		RequestParams params = new RequestParams();
		params.put("zoneId", mZoneId);
		params.put("postId", mPostId);

		// Comments are deleted by id under the comments URL, with the zone and post as parameters.
		String url = ZoneConstants.URL_COMMENTS + "/" + comment.getId();
		RequestManager.getInstance().delete(url, params,
				new DeleteCommentCallback2(this));
	}

	final void doDeleteReply(CommentModel comment) {
		// Replies use the replies URL with the reply's own id.
		String url = ZoneConstants.URL_REPLIES + "/" + comment.getId();
		RequestParams params = new RequestParams();
		params.put("zoneId", mZoneId);
		params.put("postId", mPostId);

		RequestManager.getInstance().delete(url, params,
				new DeleteReplyCallback2(this));
	}

	private boolean hasAddPic() {
		// Counts real pictures only. ["add_default"] gives false, ["a", "add_default"] gives true,
		// and an empty list gives false.
		if (mPicPathList.contains("add_default")) {
			if (mPicPathList.size() > 1) {
				return true;
			}
		} else {
			if (mPicPathList.size() > 0) {
				return true;
			}
		}
		return false;
	}

	final void showEmotionOrPic(boolean showEmotion) {
		// Opens the extra area and shows exactly one of the grid and the emotion panel.
		mExtraLayout.setVisibility(View.VISIBLE);
		if (showEmotion) {
			mPicGridView.setVisibility(View.GONE);
			mEmotionSelector.setVisibility(View.VISIBLE);
		} else {
			mPicGridView.setVisibility(View.VISIBLE);
			mEmotionSelector.setVisibility(View.GONE);
		}
	}

	private void switchEmotionInput() {
		if (!mContentEt.isFocused()) {
			mContentEt.requestFocus();
		}
		// In keyboard mode, the keyboard is hidden and the emotion panel is shown 100 ms later,
		// once it is gone. Otherwise the keyboard is toggled back.
		if (mEmotionBtnIv.getVisibility() == View.VISIBLE) {
			mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(),
					0);
			 fragmentBaseContainerView.postDelayed(new Runnable() {
			
			 @Override
			 public void run() {
				 showEmotionOrPic(true);
				 switchEmotionInputBtn(false);
			 }
			 }, 100);
		} else {
			mMethodManager.toggleSoftInputFromWindow(
					mContentEt.getWindowToken(), 0, 0);
		}
	}

	final void hideExtraViews() {
		// Closes the emotion panel and both extra views together with their container.
		mEmotionSelector.hideEmotionPanel();
		mEmotionSelector.setVisibility(View.GONE);
		mPicGridView.setVisibility(View.GONE);
		mExtraLayout.setVisibility(View.GONE);
	}

	private void switchEmotionInputBtn(boolean toEmotion) {
		// Exactly one of the emotion and keyboard buttons is visible after each call.
		if (toEmotion) {
			mEmotionBtnIv.setVisibility(View.VISIBLE);
			mSoftInputBtnIv.setVisibility(View.GONE);
		} else {
			mEmotionBtnIv.setVisibility(View.GONE);
			mSoftInputBtnIv.setVisibility(View.VISIBLE);
		}
	}

	private void confirmAbaddonEditing(final boolean isComment,
			final String name, final long commentId, final long groupId) {
		// Changing the target while unsent text exists asks first. Confirming calls resetData,
		// which drops the text, pictures and saved draft, before the new target is set. Cancelling
		// keeps everything as it was.
		if (mContentEt.getText() != null
				&& mContentEt.getText().toString().trim().length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示").setMessage("您还有未发表的内容，确认放弃吗？")
					.setCancelable(true)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							resetData();
							mIsEditComment = isComment;
							mReplyCommentId = commentId;
							mReplyPosterName = name;
							mReplyCommentGroupId = groupId;
							setContentEditor(true);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			resetData();
			mIsEditComment = isComment;
			mReplyCommentId = commentId;
			mReplyPosterName = name;
			mReplyCommentGroupId = groupId;
			setContentEditor(true);
		}
	}

	final void setContentEditor(boolean forceShowEmotion) {
		// A null mContentStr clears the field; otherwise the text is converted so emotion tokens
		// render.
		CharSequence content = mContentStr == null ? null : ((EmotionUtil
				.getInstance().convertEmotionText(mContentStr)));
		mContentEt.setText(content);

		if (mIsEditComment) {
			mContentEt.setHint("回复：");
		} else {
			// Reply hint, for example "回复@Name:", or "回复:" when no name is known.
			mContentEt.setHint("回复" + (TextUtils.isEmpty(mReplyPosterName) ? "" 
					: ("@" + mReplyPosterName)) + ":");
		}

		// When forced, the keyboard toggle is posted so it runs after this layout pass, and the
		// emotion grid is opened.
		if (forceShowEmotion) {
			fragmentBaseContainerView.post(new Runnable() {

				@Override
				public void run() {
					mMethodManager.toggleSoftInputFromWindow(
							mContentEt.getWindowToken(),
							InputMethodManager.SHOW_IMPLICIT, 0);
				}
			});

			showEmotionOrPic(true);
			mEmotionSelector.showEmotionGrid();
		} else {
			mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(),
					0);

			mEmotionSelector.hideEmotionPanel();
			mExtraLayout.setVisibility(View.GONE);
			mPicGridView.setVisibility(View.GONE);
			mEmotionSelector.setVisibility(View.GONE);
		}
	}

	final void resetData() {
		// Back to commenting on the post, with no target, no text, only the placeholder picture
		// cell, and no saved draft. mToDelPics is left as it is.
		mIsEditComment = true;
		mReplyCommentId = -1L;
		mReplyCommentGroupId = -1L;
		mReplyPosterName = null;
		mContentStr = null;

		mUploadedImgs.clear();
		mPicPathList.clear();
		mPicPathList.add("add_default");
		mPicAdapter.notifyDataSetChanged();

		SharedPreferencesUtil.getInstance(mCon).removeByKey("temp_zone_comment_reply");
	}

	private void genAddBtnToList() {
		// Removes one placeholder and appends it again only when fewer than five entries remain.
		// Three paths become four entries with the placeholder last; five paths get no
		// placeholder.
		mPicPathList.remove("add_default");
		if (mPicPathList.size() < 5) {
			mPicPathList.add("add_default");
		}
	}

	@SuppressLint("InflateParams")
	final void createPopupDialog() {
		// A new dim dialog is created on every call, while the popup is created only once.
		mDimBgDialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar);
		final View v = LayoutInflater.from(mCon).inflate(R.layout.dialog_empty, null);
		WindowManager.LayoutParams lp = mDimBgDialog.getWindow()
				.getAttributes();
		lp.dimAmount = 0.5f;
		mDimBgDialog.getWindow().setAttributes(lp);
		mDimBgDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mDimBgDialog.setContentView(v);
		mDimBgDialog.setCanceledOnTouchOutside(true);

		if (mPopupDialog == null) {
			mPopupDialog = new PopupWindows(mCon, mPicGridView);
		}

		// Tapping the dimmed area, cancelling the dialog, or dismissing the popup each closes both
		// windows.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupDialog != null) {
					mPopupDialog.dismiss();
				}
				if (mDimBgDialog != null) {
					mDimBgDialog.dismiss();
				}
			}
		});
		mDimBgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mPopupDialog != null) {
					mPopupDialog.dismiss();
				}
				mDimBgDialog.dismiss();
			}
		});
		mDimBgDialog
				.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialog) {
						// The popup is anchored at the bottom with a y offset of minus one eighth
						// of the display height, for example -240 on a 1920-pixel display.
						mPopupDialog.showAtLocation(v, Gravity.BOTTOM, 0,
								-((WindowManager) getActivity()
										.getSystemService(
												Context.WINDOW_SERVICE))
										.getDefaultDisplay().getHeight() / 8);
					}
				});
	}

	final ProgressDialog createProgressDialog(String title, String message) {
		ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back cancels the dialog; touching outside it does not.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					return true;
				} else {
					return false;
				}
			}
		});
		pd.setCanceledOnTouchOutside(false);
		pd.setTitle(title);
		pd.setMessage(message);
		return pd;
	}

	private void compressImages(List<String> paths, final boolean needDeleteSrc) {
		if (pd == null) {
			pd = createProgressDialog("添加图片", "加载中...");
		} else {
			pd.setTitle("添加图片");
			pd.setMessage("加载中...");
		}
		pd.show();
		// Results come back through the callback. On success the compressed outputs are appended
		// and the placeholder is re-added; on error only the placeholder is restored and a toast
		// is shown. Both are skipped if canGoon returns false.
		BitmapUtils.compressImages(paths, false,
				new BitmapUtils.CompressCallback() {

					@Override
					public void onFinished(List<String> outFiles) {
						if (canGoon()) {
							mPicPathList.addAll(outFiles);
							finishAddPic();
						}
					}

					@Override
					public void onCompressed(int total, int current, String msg) {
					}

					@Override
					public void onCompressError() {
						if (canGoon()) {
							finishAddPic();
							showToast(ZoneConstants.IMG_COMPRESS_FAIL);
						}
					}
				});
	}

	private String uploadFile(String path) {
		// Runs on UploadImgTask's background thread and blocks until the POST finishes. A missing
		// file returns null.
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		String urlStr = ZoneConstants.URL_UPLOAD_IMG;
		HashMap<String, String> params = new HashMap<String, String>();
		// Falls back to the current user when the base-class login field is not set yet.
		if (loginInfoModel == null) {
			loginInfoModel = UserInfoMannage.getInstance().getUser();
		}
		params.put("fileSize", file.length() + "");
		params.put("uid", loginInfoModel.uid + "");
		params.put("token", loginInfoModel.token);

		return new HttpUtil(mCon).executePost(urlStr, params, file);
	}

	private boolean isAllUploaded() {
		// True when every non-placeholder path has an id; an empty list or a placeholder-only list
		// also gives true.
		boolean isAllUploaded = true;

		for (String key : mPicPathList) {
			if (!key.equals("add_default")) {
				if (mUploadedImgs.get(key) == null) {
					isAllUploaded = false;
					break;
				}
			}
		}

		return isAllUploaded;
	}

	private void verifyImgAllUploaded(boolean isFirstVerify) {
		if (isAllUploaded()) {// 全部上传成功，提交
			if (mIsEditComment) {
				doSubmitComment();
			} else {
				doSubmitReply();
			}
		} else {
			// The first check starts an upload unless one is still running; while one is running
			// nothing else happens here.
			if (isFirstVerify) {// 第一次检测，开启异步上传
				if (mUploadImgTask == null
						|| mUploadImgTask.getStatus() == AsyncTask.Status.FINISHED) {
					mUploadImgTask = new UploadImgTask();
					// The task gets a copy, so later edits to mPicPathList do not change the paths
					// being uploaded.
					mUploadImgTask.myexec(new ArrayList<String>(mPicPathList));
				}
			} else {// 重复检测，说明上传失败
				// A second check after the task has finished means some path still has no id; the
				// dialog is closed and the user must send again.
				if (pd != null) {
					pd.cancel();
					pd = null;
				}
				showToast("图片未全部上传成功，请重试");
				mPicAdapter.notifyDataSetChanged();
			}
		}
	}

	private UploadImgTask mUploadImgTask;

	private void doSubmit() {
		// With no pictures, empty text is rejected; text of only spaces passes this test. Text is
		// capped at 10,000 characters.
		if (!hasAddPic()
				&& (mContentEt.getText() == null || mContentEt.getText()
						.toString().length() == 0)) {
			showToast("内容不能为空");
		} else if (mContentEt.getText() != null
				&& mContentEt.getText().length() > 10 * 1000) {
			showToast("内容不能超过10000字");
		} else {
			if (pd == null) {
				pd = createProgressDialog("提示", "正在发表中...");
			} else {
				pd.setTitle("提示");
				pd.setMessage("正在发表中...");
			}
			pd.show();
			// Without pictures the text is posted at once; otherwise the upload check runs first.
			if (!hasAddPic()) {
				if (mIsEditComment) {
					doSubmitComment();
				} else {
					doSubmitReply();
				}
			} else {
				verifyImgAllUploaded(true);
			}
		}
	}

	private void doSubmitComment() {
		RequestParams params = new RequestParams();
		params.put("zoneId", mZoneId);
		params.put("postId", mPostId);
		params.put("content", mContentEt.getText().toString());
		if (!mUploadedImgs.isEmpty()) {
			// imageIds is sent only when some id is known.
			params.put("imageIds", buildImgIdParam());
		}

		RequestManager.getInstance().post(ZoneConstants.URL_COMMENTS, params,
				new CommentSubmitCallback(this));
	}

	private String buildImgIdParam() {
		// Ids are joined with commas in picture-list order, and the trailing comma is dropped. Ids
		// "7" and "9" give "7,9". A path with no entry in the map adds nothing.
		StringBuilder builder = new StringBuilder();
		for (String path : mPicPathList) {
			if (!path.equals("add_defautl")) {
				String id = mUploadedImgs.get(path);
				if (id != null) {
					builder.append(id).append(",");
				}
			}
		}
		if (builder.length() > 0) {
			return builder.substring(0, builder.length() - 1);
		} else {
			return builder.toString();
		}

	}

	private void doSubmitReply() {
		RequestParams params = new RequestParams();
		params.put("zoneId", mZoneId);
		params.put("postId", mPostId);
		// Both ids come from the reply target set through confirmAbaddonEditing or a restored
		// draft.
		params.put("commentId", mReplyCommentId);
		params.put("groupId", mReplyCommentGroupId);
		params.put("content", mContentEt.getText().toString());
		if (!mUploadedImgs.isEmpty()) {
			params.put("imageIds", buildImgIdParam());
		}

		RequestManager.getInstance().post(ZoneConstants.URL_REPLIES, params,
				new ReplySubmitCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SELECT_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				List<ImgItem> items = (List<ImgItem>) data
						.getSerializableExtra("image_list");
				if (items != null) {
					List<String> paths = new ArrayList<String>();
					for (ImgItem item : items) {
						paths.add(item.getPath());
					}
					// Only the compressed outputs are appended, in onFinished. The placeholder
					// is dropped here and re-added by finishAddPic.
					mPicPathList.remove("add_default");
					compressImages(paths, false);
				}
			}
			break;
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK
					&& !TextUtils.isEmpty(mPhotoPath)) {
				// The placeholder is still in the list here. For example [a, placeholder] plus
				// photo p becomes [a, placeholder, p], and finishAddPic turns it into [a, p,
				// placeholder].
				compressImages(Arrays.asList(mPhotoPath), true);
			}
			break;
		case ZOOM_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				List<String> selectedPaths = (List<String>) data
						.getSerializableExtra("image_list");
				if (selectedPaths != null) {
					// The returned list replaces all current paths; finishAddPic then adds the
					// placeholder back.
					mPicPathList.clear();
					mPicPathList.addAll(selectedPaths);
					finishAddPic();
				}
			}
			break;
		default:
			break;
		}
	}

	final void finishAddPic() {
		// Closes the compress dialog and redraws the grid with the placeholder at the end.
		if (pd != null) {
			pd.cancel();
			pd = null;
		}
		genAddBtnToList();
		mPicAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		mRoot.getWindowVisibleDisplayFrame(r);
		int screenHeight = mRoot.getRootView().getHeight();
		// Root view height minus the visible frame height; a difference of 100 pixels or less
		// counts as no keyboard. For example, 1920 minus 1800 is 120, so the keyboard is taken as
		// shown.
		int heightDif = screenHeight - (r.bottom - r.top);

		if (Math.abs(heightDif) <= 100) {// 虚拟键盘隐藏
			// With the keyboard gone and the emotion panel open, the keyboard button is offered;
			// in every other case the emotion button is shown.
			if (mExtraLayout.getVisibility() == View.VISIBLE) {
				if (mPicGridView.getVisibility() != View.VISIBLE) {
					switchEmotionInputBtn(false);
					return;
				}
			}
			switchEmotionInputBtn(true);
		} else {
			switchEmotionInputBtn(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only when OneClickHelper.onClick returns true.
		if (OneClickHelper.getInstance().onClick(v)) {
			switch (v.getId()) {
			case R.id.btn_select_emotion:
				findViewById(R.id.overlay).setVisibility(View.VISIBLE);
				switchEmotionInput();
				break;
			case R.id.btn_select_pic:
				// The else branch means exactly five entries and no placeholder, so the picture
				// list is full.
				if (mPicPathList.contains("add_default")
						|| mPicPathList.size() != 5) {
					// With no pictures yet, or with the grid already open, the extra area is set
					// to show the grid after 50 ms.
					if (!hasAddPic() || (mExtraLayout.getVisibility() == View.VISIBLE 
							&& mPicGridView.getVisibility() == View.VISIBLE)) {
						mContentEt.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mExtraLayout.setVisibility(View.VISIBLE);
								mEmotionSelector.hideEmotionPanel();
								mEmotionSelector.setVisibility(View.GONE);
								mPicGridView.setVisibility(View.VISIBLE);
							}
						}, 50);
					}
					// The keyboard is hidden first, and the grid is shown 250 ms later so it
					// appears after the keyboard has gone.
					mMethodManager
							.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
					mContentEt.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							showEmotionOrPic(false);
						}
					}, 250);
					
				} else {
					mMethodManager
							.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
					// When full and the grid is open, only the limit toast is shown; otherwise the
					// picture-source popup opens after 250 ms.
					if (mExtraLayout.getVisibility() == View.VISIBLE
							&& mPicGridView.getVisibility() == View.VISIBLE) {
						showToast("最多选择5张图片");
					} else {
						mContentEt.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								createPopupDialog();
								mDimBgDialog.show();
							}
						}, 250);
					}
				}

				break;
			case R.id.btn_softinput:
				findViewById(R.id.overlay).setVisibility(View.VISIBLE);
				switchEmotionInput();
				break;
			case R.id.btn_send:
				// Sending without a login opens the login screen instead and keeps the text.
				if(!UserInfoMannage.hasLogined()){
					Intent intent = new Intent(mCon, LoginActivity.class);
					startActivity(intent);	
				}else {
					doSubmit();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back closes the top layer first: popup, then image viewer, then extra area. Returning
		// true means the press was consumed.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
			return true;
		}
		
		if (mImageViewer != null && mImageViewer.isShowing()) {
			mImageViewer.dismiss();
			return true;
		}
		if (mExtraLayout.getVisibility() == View.VISIBLE) {
			hideExtraViews();
			return true;
		}
		
		// While pictures are uploading, the keyboard is hidden and the press is not consumed, so
		// the draft check below is skipped.
		if (mUploadImgTask != null
				&& mUploadImgTask.getStatus() != AsyncTask.Status.FINISHED) {
			mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
			return false;
		}

		if (mContentEt.getText() != null
				&& mContentEt.getText().toString().trim().length() > 0) {
			// Unsent text needs a confirmation before the fragment closes; with no text the press
			// is not consumed.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示").setMessage("您还有未发表的内容，确认放弃吗？")
					.setCancelable(true)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finishFragment();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		} else {
			return false;
		}
	}

	// 上传图片的异步任务
	class UploadImgTask extends MyAsyncTask {
		/**
		 * Filled on the background thread and read in handleUploadResult after the task has
		 * finished.
		 */
		Map<String, String> uploadedImgIds;
		/**
		 * Holds the last parsed response.
		 */
		BaseModel response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return uploadPicturesInBackground(params);
		}

		protected Void uploadPicturesInBackground(Object... params) {
			// The list passed in is a copy of mPicPathList, which can still hold "add_default".
			// uploadFile returns null for a path that does not exist as a file, and that ends the
			// loop at that point.
			List<String> list = (List<String>) params[0];
			if (list == null || list.isEmpty()) {
				return null;
			}

			// A new map on each run, so only this run's successes are merged.
			uploadedImgIds = new HashMap<String, String>();
			for (String path : list) {
				String result = uploadFile(path);
				if (result == null) {
					// Ids gathered before the stop are still merged in onPostExecute.
					return null;
				}
				try {
					JSONObject json = JSON.parseObject(result);
					if (json != null) {
						response = new BaseModel();
						response.ret = json.getInteger("ret");
						// A non-zero ret ends the loop as well. For ret 0, msg is itself a JSON
						// array text, and the first element's uploadTrack.id is the image id.
						if (response.ret == 0) {
							response.msg = json.getString("msg");
							if (response.msg != null) {
								JSONArray array = JSONObject
										.parseArray(response.msg);
								if (array.size() > 0) {
									JSONObject o = (JSONObject) array.get(0);
									if (o.containsKey("uploadTrack")) {
										JSONObject uploaded = o
												.getJSONObject("uploadTrack");
										if (uploaded != null) {
											String id = uploaded.getString("id");
											if (!TextUtils.isEmpty(id)) {
												uploadedImgIds.put(path, id);
											}
										}
									}
								}
							}
						} else {
							return null;
						}
					}
				} catch (Exception e) {
					Logger.e("解析json异常", "解析json异常："
							+ e.getMessage() + Logger.getLineInfo());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			handleUploadResult((Void) result);
		}

		protected void handleUploadResult(Void result) {
			// The merge is skipped when canGoon returns false. The second check either submits or,
			// when any path still has no id, shows the retry toast.
			if (canGoon()) {
				if (uploadedImgIds != null) {
					for (Map.Entry<String, String> entry : uploadedImgIds.entrySet()) {
						mUploadedImgs.put(entry.getKey(), entry.getValue());
					}
				}
				verifyImgAllUploaded(false);
			}
		}
	}

	class PostActionItemListener implements AdapterView.OnItemClickListener {
		private CommentModel comment;

		public PostActionItemListener(CommentModel comment) {
			this.comment = comment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The action dialog is closed before the chosen action runs.
			if (mActionDlg != null) {
				mActionDlg.dismiss();
			}

			if (OneClickHelper.getInstance().onClick(view)) {
				switch (position) {
				// 查看他的空间
				case 0:
					// Opens the poster's space by uid.
					Bundle bd = new Bundle();
					bd.putLong("toUid", comment.getPoster().getUid());
					startFragment(OtherSpaceFragment.class, bd);
					break;

				// 评论或回复
				case 1:
					// The main post gets a plain comment; other items get a reply to their poster,
					// id and group.
					if (comment.isMainPost()) {
						comment();
					} else {
						reply(comment.getPoster().getNickname(),
								comment.getId(), comment.getGroupId());
					}

					break;
				// 举报
				case 2:
					PostReportInfo reportInfo = new PostReportInfo();
					reportInfo.setReporterId(UserInfoMannage.getInstance()
							.getUser().getUid());
					reportInfo.setReportedId(comment.getPoster().getUid());
					reportInfo.setPostId(mPostId);

					// Type 1 reports the post; type 2 reports a comment and carries its id.
					if (comment.isMainPost()) {
						reportInfo.setType(1);
					} else {
						reportInfo.setType(2);
						reportInfo.setCommentId(comment.getId());
					}

					report(reportInfo);
					break;
				// 删除
				case 3:
					// Delete needs a login; without one, the login screen opens.
					if(!UserInfoMannage.hasLogined()){
						Intent intent = new Intent(mCon, LoginActivity.class);
						startActivity(intent);	
					}else {
						delete(comment);
					}					
					break;
				default:
					break;
				}
			}
		}
	}

	public class PopupWindows extends PopupWindow {
		final CommentListFragment fragment = CommentListFragment.this;
		public PopupWindows(final Context context, View parent) {
			// Full-screen popup with camera, album and cancel buttons, using the bottom animation
			// style.
			super(context, null, R.style.PopupWindowFromButtomAnimation);

			View view = View.inflate(context, R.layout.item_img_popupwindow,
					null);
			setOutsideTouchable(true);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			setContentView(view);

			setAnimationStyle(R.style.PopupWindowFromButtomAnimation);
			update();
			Button camera = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button Photo = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button cancel = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);

			// Whatever closes the popup also closes the dim dialog behind it.
			setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mDimBgDialog != null) {
						mDimBgDialog.dismiss();
					}
				}
			});
			// 拍照
			camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					takePhoto();// 启动相机程序
				}

			});
			// 相册
			Photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					// The album chooser is started for a result and returns its picks as
					// "image_list" under SELECT_PICTURE.
					Intent target = new Intent(Intent.ACTION_SEND, null,
							context, ImageChooseActivity.class);
					startActivityForResult(target, SELECT_PICTURE);
				}
			});

			// 取消
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					mDimBgDialog.dismiss();
				}
			});
		}

		final void takePhoto() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time in milliseconds. Missing parent folders are
			// created, and an existing file with that name is deleted first.
			String imgName = System.currentTimeMillis() + ".jpg";
			String photoPath = AppConstants.imageDir + File.separator + imgName;
			File file = new File(photoPath);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			} else if (file.exists()) {
				file.delete();
			}
			// Stored before launch so the TAKE_PICTURE result knows where the camera wrote the
			// photo.
			mPhotoPath = file.getPath();
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, TAKE_PICTURE);
		}
	}
}
