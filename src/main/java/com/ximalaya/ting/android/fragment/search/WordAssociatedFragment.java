/*
 * Runs the search screen: it shows keyword suggestions while the user types, sends scoped and
 * paged search requests, and renders the parsed results through an adapter that is swapped for
 * each scope over one shared list. Request callbacks receive this fragment and feed the response
 * back into the package-visible parse and click methods. A small recent-search history is kept
 * newest first, persisted to shared preferences together with the selected scope, and shown in a
 * history/hot child panel that is added while idle and removed once results appear. Player status
 * callbacks refresh rows that show sounds, and they are registered on activity creation and
 * removed when the view is destroyed.
 */
package com.ximalaya.ting.android.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.AssocicateAdapter;
import com.ximalaya.ting.android.adapter.SearchAlbumAdapterNew;
import com.ximalaya.ting.android.adapter.SearchAllAdapterNew;
import com.ximalaya.ting.android.adapter.SearchPersonAdapter;
import com.ximalaya.ting.android.adapter.SearchSoundAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.search.AssociateModel;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class WordAssociatedFragment extends BaseActivityLikeFragment implements View.OnClickListener, LocalMediaService.OnPlayServiceUpdateListener, TingMediaPlayer.OnPlayerStatusUpdateListener {

    /**
     * Upper bound on saved history entries; search() trims the list to this size after inserting a
     * new word at the front.
     */
    public static final int HISTORY_COUNT = 6;
    public static final int HOT_COUNT = 9;
    ListView mListView;
    TextView mFooterView;
    EditText mSearchText;
    Button mSearchButton;
    RadioGroup mScopeGroup;
    RadioGroup mSortHeader;
    /**
     * Current list adapter. Every adapter built here wraps mDataList, so clearing or filling that
     * list and then calling notifyDataSetChanged updates whichever adapter is active.
     */
    BaseAdapter mAdapter;
    boolean mIsLoading;
    boolean mFromUser;
    /**
     * numFound reported by the last successful single-scope parse; parseSearchAll does not set it.
     */
    int mTotal;
    List<Object> mDataList = new ArrayList<Object>();
    /**
     * Recent searches, newest at index 0, at most HISTORY_COUNT entries with no duplicate titles.
     */
    List<AssociateModel> mHistoryList = new ArrayList<AssociateModel>();
    List<String> mHotKeyWords;
    boolean mHasSearched;
    /**
     * Keyword of the latest search(), reused when a section divider in the combined results is
     * clicked.
     */
    private String mKeyWord;

    /**
     * One-based page number for the next loadSearch request; reset to 1 on a new search and
     * advanced only after a page parses with items.
     */
    int mPageId = 1;
    int mPageSize = 15;
    /**
     * Sort key sent with searches; loadSearch omits the parameter when this is null or empty.
     */
    String mSort = null;
    private SearchHistoryHotFragment mHistoryHotFra;
    private RadioButton mSortBtn1;
    private RadioButton mSortBtn2;
    private RadioButton mSortBtn3;
    private View mClearSearchText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated without a parent and stored in the base class field that
        // findViewById below searches.
        fragmentBaseContainerView = inflater.inflate(R.layout.act_word_associated, null);
        return fragmentBaseContainerView;
    }

    private void initUi() {
        mListView = (ListView) findViewById(R.id.list);
        //add footview
        mFooterView = (TextView) View.inflate(mCon, R.layout.simple_list_item_1, null);
        mFooterView.setGravity(Gravity.CENTER);
        mListView.addFooterView(mFooterView, null, true);
        mSearchButton = (Button) findViewById(R.id.search_button);
        mSearchText = (EditText) findViewById(R.id.search_et);
        mScopeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        mClearSearchText = findViewById(R.id.clear_search_text);


        //历史记录中的分类
        String scope = SharedPreferencesUtil.getInstance(mCon).getString("history_search_scope");
        mScopeGroup.check(getRadioButtonId(scope));

        mSortHeader = (RadioGroup) findViewById(R.id.sort_bar);
        mSortBtn1 = (RadioButton) mSortHeader.findViewById(R.id.radio_01);
        mSortBtn2 = (RadioButton) mSortHeader.findViewById(R.id.radio_02);
        mSortBtn3 = (RadioButton) mSortHeader.findViewById(R.id.radio_03);

    }

    /**
     * Maps a scope name to the id of the scope radio button tagged "0" to "3"; a null or unknown
     * scope falls back to tag "0", the all scope. For example, "user" finds the button tagged "2".
     */
    private int getRadioButtonId(String scope) {
        return mScopeGroup.findViewWithTag(("all".equals(scope) ? "0" : "album".equals(scope) ? "1" : "user".equals(scope) ? "2"
                : "sound".equals(scope) ? "3" : "0")).getId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: views must exist before listeners are attached, and the history panel is
        // added last so that openSoftInput can focus the already-bound search field.
        super.onActivityCreated(savedInstanceState);
        initUi();
        registePlayerCallback();
        initListener();
        addHistoryHotFrag();
    }

    /**
     * Requests suggestions for the typed text; an empty keyword returns without touching the list
     * or the adapter.
     */
    final void loadSuggestData(final String keyWord, final String scope) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        // The shared list is emptied right away, so old rows disappear before the suggestion
        // response arrives.
        mDataList.clear();
        // Reuse the adapter only when it is already a suggestion-type AssocicateAdapter; any other
        // adapter, such as one for results, is replaced so the rows render as suggestions.
        if (!(mAdapter instanceof AssocicateAdapter)
                || ((AssocicateAdapter) mAdapter).getAdapterType() != AssocicateAdapter.KEYWORD_TYPE_SUGGEST) {
            mAdapter = new AssocicateAdapter(mActivity, mDataList, AssocicateAdapter.KEYWORD_TYPE_SUGGEST);
            mListView.setAdapter(mAdapter);
        }
        // Suggestions use a thin 1dp divider, whereas search() switches to no divider drawable
        // with 10dp spacing for results.
        mListView.setDivider(getResources().getDrawable(R.drawable.divider));
        mListView.setDividerHeight(ToolUtil.dp2px(mActivity, 1));

        RequestParams params = new RequestParams();
        params.add("keywords", keyWord);
        params.add("scope", scope);
        RequestManager.getInstance().post("s/search/suggest", params, new SuggestDataCallback(
                WordAssociatedFragment.this));
    }

    /**
     * Focuses the search field and asks the input method to show the keyboard; it is skipped when
     * there is no context.
     */
    private void openSoftInput() {
        mSearchText.requestFocus();
        if (mCon != null) {
            InputMethodManager imm = (InputMethodManager) mCon.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchText, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes registePlayerCallback so the media service stops calling back into a fragment
        // whose views are gone.
        unregistePlayerCallback();
        super.onDestroyView();
    }

    @Override
    public void onPlayCanceled() {
        // Only the combined and sound-scope adapters show sound rows whose look depends on
        // playback, so other adapters are left untouched.
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayCompleted() {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayPaused() {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStarted() {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBufferUpdated(int bufferpercent) {
    }

    @Override
    public void onPlayProgressUpdate(int position, int duration) {
    }

    @Override
    public void onSoundChanged(int position) {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundPrepared(int position) {
    }

    @Override
    public void onSoundInfoChanged(int position, SoundInfo soundInfo) {
        if (mAdapter instanceof SearchAllAdapterNew || mAdapter instanceof SearchSoundAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerBuffering(boolean isBuffering) {
    }

    @Override
    public void onLogoPlayFinished() {
    }

    @Override
    public void onStartPlayLogo() {
    }

    /**
     * The media service can be absent, in which case no playback refreshes reach this screen.
     */
    private void registePlayerCallback() {
        LocalMediaService mediaService = LocalMediaService.getInstance();
        if (mediaService != null) {
            mediaService.setOnPlayerStatusUpdateListener(this);
            mediaService.setOnPlayServiceUpdateListener(this);
        }
    }

    private void unregistePlayerCallback() {
        LocalMediaService mediaService = LocalMediaService.getInstance();
        if (mediaService != null) {
            mediaService.removeOnPlayerUpdateListener(this);
            mediaService.removeOnPlayServiceUpdateListener(this);
        }
    }

    /**
     * Asks for the follow status of a list of user ids on behalf of the logged-in user; the reply
     * goes to FollowStatusCallback.
     */
    private void loadFollowStatus(String uids) {
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        RequestParams params = new RequestParams();
        params.put("uid", user.uid + "");
        params.put("uids", uids);
        RequestManager.getInstance().post("m/follow_status", params, new FollowStatusCallback(this));
    }

    /**
     * Parses one page of user results. Any empty, unparsable or empty-docs response shows the "no
     * related content" footer and leaves mDataList and mPageId unchanged, so a later loadSearch
     * requests the same page again.
     */
    final void parseSearchPerson(String response) {
        if (TextUtils.isEmpty(response)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        JSONObject jobj = null;
        try {
            jobj = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jobj == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        JSONObject person = jobj.getJSONObject("response");

        if (person == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        // numFound is the server's total hit count and start is the offset of this page within it.
        mTotal = person.getIntValue("numFound");
        int startPos = person.getIntValue("start");
        String persons = person.getString("docs");

        if (TextUtils.isEmpty(persons)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        List<SearchPerson> list = null;
        try {
            list = JSON.parseArray(persons, SearchPerson.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (list == null || list.size() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;

        }
        // Results exist, so the footer message is hidden.
        mFooterView.setVisibility(View.GONE);
        mListView.setFooterDividersEnabled(false);
        // The first page, or any page at offset 0, replaces the old rows; later pages append. For
        // example, page 1 adds 20 users and moves mPageId to 2, and the next page with start 20
        // appends 20 more.
        if (mPageId == 1 || startPos == 0) {
            mDataList.clear();
        }

        mDataList.addAll(list);

        mAdapter.notifyDataSetChanged();
        mPageId++;
    }


    /**
     * Same flow as parseSearchPerson, but for sound results: failures show the footer and keep the
     * current rows, and success replaces or appends the rows and advances mPageId.
     */
    final void parseSearchSound(String response) {
        if (TextUtils.isEmpty(response)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        JSONObject jobj = null;
        try {
            jobj = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jobj == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        JSONObject sound = jobj.getJSONObject("response");
        if (sound == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        mTotal = sound.getIntValue("numFound");
        int startPos = sound.getIntValue("start");
        String sounds = sound.getString("docs");

        if (TextUtils.isEmpty(sounds)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        // A docs string that is not a JSON array of sounds is caught here and then handled as an
        // empty result by the check below.
        List<SearchSound> list = null;
        try {
            list = JSON.parseArray(sounds, SearchSound.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null || list.size() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;

        }

        mFooterView.setVisibility(View.GONE);

        mListView.setFooterDividersEnabled(false);
        if (mPageId == 1 || startPos == 0) {
            mDataList.clear();
        }

        mDataList.addAll(list);

        mAdapter.notifyDataSetChanged();
        mPageId++;
    }

    /**
     * Same flow as parseSearchSound for album results, followed by a subscription status lookup
     * for only the albums of this page.
     */
    final void parseSearchAlbum(String response) {

        if (TextUtils.isEmpty(response)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        JSONObject jobj = null;
        try {
            jobj = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jobj == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        JSONObject album = jobj.getJSONObject("response");

        if (album == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        mTotal = album.getIntValue("numFound");
        int startPos = album.getIntValue("start");
        String albums = album.getString("docs");

        if (TextUtils.isEmpty(albums)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }

        List<SearchAlbum> list = null;
        try {
            list = JSON.parseArray(albums, SearchAlbum.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null || list.size() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;

        }

        mFooterView.setVisibility(View.GONE);

        mListView.setFooterDividersEnabled(false);
        if (mPageId == 1 || startPos == 0) {
            mDataList.clear();
        }
        mDataList.addAll(list);

        mAdapter.notifyDataSetChanged();
        mPageId++;

        // Runs after the rows are shown, so subscription state arrives later in a second request.
        loadRSSStatus(list);
    }

    /**
     * Looks up whether the logged-in user subscribes to the given albums; when nobody is logged in
     * no request is made.
     */
    private void loadRSSStatus(List<SearchAlbum> albums) {
        if (!UserInfoMannage.hasLogined()) {
            return;
        }
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();

        RequestParams params = new RequestParams();
        StringBuilder builder = new StringBuilder();
        // Ids are joined with a trailing comma, for example albums 5 and 9 give "5,9,".
        for (SearchAlbum album : albums) {
            builder.append(album.id).append(",");
        }

        params.add("uid", user.uid + "");
        params.add("album_ids", builder.toString());
        RequestManager.getInstance().post("m/album_subscribe_status", params, new AlbumSubscribeStatusCallback(this, albums));
    }

    /**
     * Parses the combined result, which has independent "track", "album" and "user" sections. A
     * missing section or a docs string that fails to parse simply contributes nothing; the other
     * sections still show.
     */
    final void parseSearchAll(String response) {
        if (TextUtils.isEmpty(response)) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        JSONObject jobj = null;
        try {
            jobj = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jobj == null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        // numFound of each section is kept so its divider can show the full hit count, not only
        // the few rows returned.
        JSONObject soundObj = jobj.getJSONObject("track");
        int soundTotal = 0;
        String sounds = null;
        List<SearchSound> soundList = null;
        if (soundObj != null) {
            soundTotal = soundObj.getIntValue("numFound");
            sounds = soundObj.getString("docs");
            if (!TextUtils.isEmpty(sounds)) {
                try {
                    soundList = JSON.parseArray(sounds, SearchSound.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject albumObj = jobj.getJSONObject("album");
        int albumTotal = 0;
        String albums = null;
        List<SearchAlbum> albumList = null;
        if (albumObj != null) {
            albumTotal = albumObj.getIntValue("numFound");
            albums = albumObj.getString("docs");
            if (!TextUtils.isEmpty(albums)) {
                try {
                    albumList = JSON.parseArray(albums, SearchAlbum.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        JSONObject userObj = jobj.getJSONObject("user");
        int userTotal = 0;
        String users = null;
        List<SearchPerson> userList = null;
        if (userObj != null) {
            userTotal = userObj.getIntValue("numFound");
            users = userObj.getString("docs");
            if (!TextUtils.isEmpty(users)) {
                try {

                    userList = JSON.parseArray(users, SearchPerson.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The combined scope has a single page, so the list is always rebuilt and neither mPageId
        // nor mTotal changes.
        mDataList.clear();
        // Sections are added in the order album, user, sound, each preceded by a divider row that
        // carries its scope name and total. With 2 albums and 3 sounds the list becomes
        // divider(album), 2 albums, divider(sound), 3 sounds.
        if (albumList != null && albumList.size() > 0) {
            SearchModelDivider albumDivider = new SearchModelDivider();
            albumDivider.type = "album";
            albumDivider.count = albumTotal;
            mDataList.add(albumDivider);
            mDataList.addAll(albumList);
        }

        if (userList != null && userList.size() > 0) {
            SearchModelDivider personDivider = new SearchModelDivider();
            personDivider.type = "user";
            personDivider.count = userTotal;
            mDataList.add(personDivider);
            mDataList.addAll(userList);
        }

        if (soundList != null && soundList.size() > 0) {
            SearchModelDivider soundDivider = new SearchModelDivider();
            soundDivider.type = "sound";
            soundDivider.count = soundTotal;
            mDataList.add(soundDivider);
            mDataList.addAll(soundList);
        }
        // All three sections were empty or unreadable, so only the footer message is shown.
        if (mDataList.size() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("未搜索到相关内容");
            return;
        }
        mFooterView.setVisibility(View.GONE);
        mListView.setFooterDividersEnabled(false);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a sort button id into the sort key for the selected scope, using the numeric tag of
     * the checked scope button. Tag 0 (all) or any other tag yields null, which loadSearch treats
     * as no sort.
     */
    final String getSortStr(int id) {
        String sortStr = null;
        switch (Integer.parseInt(mScopeGroup.findViewById(mScopeGroup.getCheckedRadioButtonId()).getTag().toString())) {

            case 1://查询专辑
                sortStr = getSortForAlbum(id);
                break;
            case 2://查询人
                sortStr = getSortForPerson(id);
                break;
            case 3://查询声音
                sortStr = getSortForSound(id);
                break;
            default:
                break;
        }

        return sortStr;
    }

    /**
     * Relevance, the first button or any unknown id, maps to an empty key, which is not sent. The
     * other two options also log an analytics event before returning their key.
     */
    private String getSortForSound(int id) {
        String sortStr;
        switch (id) {
            case R.id.radio_01:
                sortStr = "";
                break;
            case R.id.radio_02:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_SOUND_NEW");
                sortStr = "recent";
                break;
            case R.id.radio_03:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_SOUND_PLAY");
                sortStr = "play";
                break;
            default:
                sortStr = "";
        }
        return sortStr;
    }

    /**
     * Same mapping as getSortForSound, with the keys for users: "fans" and "voice".
     */
    private String getSortForPerson(int id) {
        String sortStr;
        switch (id) {
            case R.id.radio_01:
                sortStr = "";
                break;
            case R.id.radio_02:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_USER_FUNS");
                sortStr = "fans";
                break;
            case R.id.radio_03:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_USER_SOUNDS");
                sortStr = "voice";
                break;
            default:
                sortStr = "";
        }
        return sortStr;
    }

    /**
     * Same mapping as getSortForSound, used for the album scope.
     */
    private String getSortForAlbum(int id) {
        String sortStr;
        switch (id) {
            case R.id.radio_01:
                sortStr = "";
                break;
            case R.id.radio_02:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_ALBUM_NEW");
                sortStr = "recent";
                break;
            case R.id.radio_03:
                ToolUtil.onEvent(mCon, "CLICK_SEARCH_ALBUM_PLAY");
                sortStr = "play";
                break;
            default:
                sortStr = "";
        }
        return sortStr;
    }

    /**
     * 获取搜索的范围，返回当前选中的范围，未初始化时返回 all
     */
    final String getSearchScope() {
        // Also the result for a checked button whose tag is outside 0 to 3.
        String scope = "all";
        if (mScopeGroup == null) {
            return scope;
        }

        switch (Integer.parseInt(mScopeGroup.findViewById(mScopeGroup.getCheckedRadioButtonId()).getTag().toString())) {
            case 0:
                scope = "all";
                break;
            case 1:
                scope = "album";
                break;
            case 2:
                scope = "user";
                break;
            case 3:
                scope = "sound";
                break;
        }
        return scope;
    }

    /**
     * Typed text with surrounding whitespace removed, so a field of spaces counts as empty in
     * search().
     */
    final String getSearchWord() {
        return mSearchText.getEditableText().toString().trim();
    }

    /**
     * Records word in the history and, when showResult is true, switches the list to the adapter
     * for scope and requests page 1. With showResult false only the history is updated, as when a
     * suggestion click already opened the item.
     */
    void search(String word, String scope, boolean showResult) {
        if (TextUtils.isEmpty(word)) {
            showToast("请输入搜索关键词！");
            return;
        }
        mHasSearched = true;
        hideSoftInput();
        // Drop an older entry with the same title so the word only moves to the front; removal
        // stops at the first match, which also ends the loop before the iterator sees the changed
        // list.
        for (AssociateModel singleModel : mHistoryList) {
            if (word.equals(singleModel.title)) {
                mHistoryList.remove(singleModel);
                break;
            }
        }

        // An empty scope is stored and searched as "all".
        scope = TextUtils.isEmpty(scope) ? "all" : scope;
        // 记录历史
        AssociateModel ahm = new AssociateModel();
        ahm.type = scope;
        ahm.title = word;
        mHistoryList.add(0, ahm);
        // Keeps the newest six. For example, six entries plus a new word make seven, and the
        // sublist of the first six drops the oldest.
        if (mHistoryList.size() > HISTORY_COUNT) {
            mHistoryList = mHistoryList.subList(0, HISTORY_COUNT);
        }
        mKeyWord = word;
        saveHistory();
        if (showResult) {

            // Selecting the radio button keeps the scope group in step with the scope being
            // searched, for example after a divider or history click.
            mScopeGroup.check(getRadioButtonId(scope));
            // 请求搜索结果
            // 切换不同的Adapter以支持不同对象的显示
            BaseAdapter adapter = null;
            if ("album".equals(scope)) {
                adapter = new SearchAlbumAdapterNew(mActivity, mDataList);
            } else if ("user".equals(scope)) {
                adapter = new SearchPersonAdapter(mActivity, mDataList);
            } else if ("sound".equals(scope)) {
                adapter = new SearchSoundAdapter(mActivity, mDataList);
            } else {
                adapter = new SearchAllAdapterNew(mActivity, mDataList);
            }
            // The page counter and the rows are reset before the new adapter is attached, so it
            // never shows rows from the previous search.
            mPageId = 1;
            mDataList.clear();
            mListView.setAdapter(adapter);
            mAdapter = adapter;
            mListView.setDivider(null);
            mListView.setDividerHeight(ToolUtil.dp2px(mActivity, 10));
            // The history panel is taken away once a result search starts, so the list is visible.
            loadSearch(ahm);
            removeHistoryHotFragment();
        }
    }

    /**
     * Posts one search request for model.title in model.type scope at page mPageId; a null model
     * or empty title sends nothing.
     */
    final void loadSearch(AssociateModel model) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.title)) {
            return;
        }
        // The server expects "voice" for sounds; the other scope names pass through unchanged.
        String scope = "sound".equals(model.type) ? "voice" : model.type;
        // The combined scope asks for 3 items per section and other scopes for 20 per page; this
        // overwrites the field's initial value on every call. For example, an album search sends
        // page 1 with per_page 20.
        if ("all".equals(model.type)) {
            mPageSize = 3;
        } else {
            mPageSize = 20;
        }
        RequestParams params = new RequestParams();
        params.add("condition", model.title);
        params.add("scope", scope);
        params.add("page", mPageId + "");
        params.add("per_page", mPageSize + "");
        if (!TextUtils.isEmpty(mSort)) {
            params.add("sort", mSort);
        }
        RequestManager.getInstance().post("s/mobile/search", params, new SearchResultCallback(this, model));

    }

    /**
     * Each listener is a separate class given this fragment, so they all act on its shared state.
     */
    private void initListener() {
        mSearchButton.setOnClickListener(this);
        mClearSearchText.setOnClickListener(this);

        mSearchText.setOnFocusChangeListener(new SearchFocusListener(this));
        mSearchText.setOnKeyListener(new SearchKeyListener(this));
        mSearchText.addTextChangedListener(new SearchTextWatcher(this));

        mFooterView.setOnClickListener(new ClearHistoryClickListener(this));

        mListView.setOnTouchListener(new HideKeyboardTouchListener(this));

        mListView.setOnScrollListener(new LoadMoreScrollListener(this));

        //item点击监听
        mListView.setOnItemClickListener(new SearchItemClickListener(this));

        mListView.setOnItemLongClickListener(new SearchItemLongClickListener(this));

        // 搜索类型改变剂监听
        mScopeGroup.setOnCheckedChangeListener(new ScopeCheckedChangeListener(this));
        // 排序改变监听
        mSortHeader.setOnCheckedChangeListener(new SortCheckedListener(this));

    }

    /**
     * Shows the sort bar with labels that fit the selected scope and hides it for the combined
     * scope, where getSortStr yields no sort. The album and sound scopes share the same three
     * labels.
     */
    final void initSortHeader() {
        String scope = getSearchScope();
        if ("all".equals(scope)) {
            mSortHeader.setVisibility(View.GONE);
            mListView.setHeaderDividersEnabled(false);
        }

        if ("album".equals(scope)) {
            mSortBtn1.setText("相关度");
            mSortBtn2.setText("最新上传");
            mSortBtn2.setVisibility(View.VISIBLE);
            mSortBtn3.setText("最多播放");
            mSortHeader.setVisibility(View.VISIBLE);

        }
        if ("user".equals(scope)) {
            mSortBtn1.setText("相关度");
            mSortBtn2.setText("最多粉丝");
            mSortBtn2.setVisibility(View.VISIBLE);
            mSortBtn3.setText("最多声音");
            mSortHeader.setVisibility(View.VISIBLE);

        }
        if ("sound".equals(scope)) {
            mSortBtn1.setText("相关度");
            mSortBtn2.setText("最新上传");
            mSortBtn2.setVisibility(View.VISIBLE);
            mSortBtn3.setText("最多播放");
            mSortHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the history and persists the empty list immediately.
     */
    void clearHistory() {
        if (mHistoryList != null) {
            mHistoryList.clear();
            saveHistory();
        }
    }

    /**
     * Opens the tapped result by its type: an album page, playback of a sound by track id, or a
     * user's space. A divider row instead reruns the last keyword limited to that divider's scope.
     */
    final void onSearchResultClick(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof SearchAlbum) {
            SearchAlbum album = (SearchAlbum) obj;
            // Only the album id is set; the album page receives the rest of the model as JSON with
            // empty fields.
            AlbumModel albumModel = new AlbumModel();
            albumModel.albumId = album.id;
            Bundle bundle = new Bundle();
            bundle.putString("album", JSON.toJSONString(albumModel));
            bundle.putInt("from", 8);
            startFragment(AlbumFragment.class, bundle);
        } else if (obj instanceof SearchSound) {
            SearchSound sound = (SearchSound) obj;
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.trackId = sound.id;
            PlayTools.gotoPlayWithoutUrl(11, soundInfo, mActivity, true);
        } else if (obj instanceof SearchPerson) {
            SearchPerson person = (SearchPerson) obj;
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", person.uid);
            bundle.putInt("from", 2);
            startFragment(OtherSpaceFragment.class, bundle);
        } else if (obj instanceof SearchModelDivider) {
            SearchModelDivider divider = (SearchModelDivider) obj;
            // For example, tapping the album divider in the combined results runs search(mKeyWord,
            // "album", true), which swaps to the album adapter and loads page 1.
            search(mKeyWord, divider.type, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // History and scope are saved whenever the screen is left, so they are restored by initUi
        // next time.
        hideSoftInput();
        saveHistory();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_button) {//搜索按钮
            mHasSearched = true;
            // Uses the trimmed field text and the currently checked scope.
            search(getSearchWord(), getSearchScope(), true);
        } else if (v.getId() == R.id.clear_search_text) { //编辑框清除键
            // Clearing the field hides the sort bar and brings the history panel back;
            // addHistoryHotFrag does nothing if the panel is still present.
            mSearchText.setText("");
            mSortHeader.setVisibility(View.GONE);
            addHistoryHotFrag();

        }

    }

    final void onHotKeyWordItemClick(String text, String scope) {
        search(text, scope, true);
    }

    /**
     * Clears focus and hides the keyboard for the search field's window.
     */
    final void hideSoftInput() {
        if (mSearchText != null) {
            mSearchText.clearFocus();
        }
        if (mCon != null) {
            InputMethodManager imm = (InputMethodManager) mCon.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        }
    }

    /**
     * Stores the history as a JSON array string and always stores the current scope, even when the
     * history is null.
     */
    private void saveHistory() {
        SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(mCon);
        if (mHistoryList != null) {
            instance.saveString("history_search_word", JSON.toJSONString(mHistoryList));
        }
        instance.saveString("history_search_scope", getSearchScope());
    }

    /**
     * Suggestions for a sound, album or user open that item directly and only record the title in
     * the history; any other type runs a full result search in that type's scope.
     */
    final void onSuggestItemClick(AssociateModel model) {
        if ("sound".equals(model.type)) {
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.trackId = model.id;
            PlayTools.gotoPlayWithoutUrl(11, soundInfo, mActivity, true);
            search(model.title, model.type, false);
        } else if ("album".equals(model.type)) {
            AlbumModel albumModel = new AlbumModel();
            albumModel.albumId = model.id;
            Bundle bundle = new Bundle();
            bundle.putString("album", JSON.toJSONString(albumModel));
            bundle.putInt("from", 8);
            startFragment(AlbumFragment.class, bundle);
            search(model.title, model.type, false);
        } else if ("user".equals(model.type)) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", model.id);
            bundle.putInt("from", 2);
            startFragment(OtherSpaceFragment.class, bundle);
            search(model.title, model.type, false);
        } else {
            search(model.title, model.type, true);
        }

    }

    /**
     * Adds the history/hot panel into its container only when none is held, so repeated calls do
     * not stack copies; the keyboard opens with it.
     */
    final void addHistoryHotFrag() {
        // 增加【历史】【热门】面板
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (mHistoryHotFra == null) {

            mHistoryHotFra = SearchHistoryHotFragment.getInstance();
            mHistoryHotFra.setOnItemClickListener(new HistoryHotItemClickListener(this));

            ft.add(R.id.history_hot_fra, mHistoryHotFra, "history_hot");
            // commitAllowingStateLoss lets the transaction go through even after the host has
            // saved its state, at the cost of the change not being restored.
            ft.commitAllowingStateLoss();
            openSoftInput();
        }
    }

    /**
     * Removes the panel found by its tag and clears the held reference, so the next
     * addHistoryHotFrag creates a fresh one.
     */
    final void removeHistoryHotFragment() {
        FragmentManager mFm = getFragmentManager();
        if (mFm.findFragmentByTag("history_hot") != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(mFm.findFragmentByTag("history_hot"));
            ft.commitAllowingStateLoss();
            mHistoryHotFra = null;
        }
    }

    /**
     * Header row in the combined results: type is the scope name ("album", "user" or "sound") used
     * when the row is tapped, and count is that section's total number of hits.
     */
    public static class SearchModelDivider {
        public String type;
        public int count;
    }


}
