/*
 * Message screen with two tabs, conversations and friends, each backed by its own list, plus a
 * bottom emoji dialog with a text input and a paged emoji grid. The tab buttons are built in code
 * with ids 0 and 1, the same values updateTabContent compares currentTab with. Opening the emoji
 * dialog rebuilds its panel and reloads the emoji names. Toggling the grid sets up the page count
 * and the dot indicator, and selectPage keeps currentPage and the lit dot in step. insertEmoji and
 * deleteEmoji edit the dialog's input field, and SessionManager holds this activity as
 * messageEmojiInput from onCreate until onDestroy.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.ActionButtonAdapter;
import com.talbetor.wescene.adapter.CheckableRowAdapter;
import com.talbetor.wescene.adapter.EmojiPagerAdapter;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.EmojiParser;
import com.talbetor.wescene.util.EmojiUtil;

import java.util.ArrayList;

public class MessageActivity extends BaseFragmentActivity {

    InputMethodManager inputMethodManager;
    RadioGroup tabGroup;
    int currentTab;
    private ListView conversationList;
    private ListView contactList;
    Button sendButton;
    private ActionButtonAdapter conversationAdapter;
    CheckableRowAdapter contactAdapter;
    private Dialog emojiDialog;
    private RelativeLayout emojiPanel;
    private LayoutInflater inflater;
    EditText inputEdit;
    private Button emojiSendButton;
    private Button emojiOkButton;
    RelativeLayout emojiContainer;
    private ViewPager emojiPager;
    private LinearLayout pageIndicator;
    private EmojiPagerAdapter emojiPagerAdapter;

    /**
     * Reset to false whenever the friends tab is shown.
     */
    boolean editing = false;
    private ArrayList<String> emojiNames = new ArrayList<String>();
    /**
     * Index of the lit dot in pageIndicator; it keeps its value when the indicator is rebuilt.
     */
    private int currentPage = 0;
    int pageCount = 0;

    private View.OnClickListener clickListener = new MessageClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState){
        setTheme(R.style.Transparent);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.message_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titule_bar);

        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        initViews();

        inflater = LayoutInflater.from(this);

        bindViews();
        setupTabs();
        setListeners();
        SessionManager.getInstance().messageEmojiInput = this;
    }

    @Override
    public void initViews(){
        super.initViews();
        showLeftText();
        setupTitle();
        showRightText();
    }

    /**
     * showRightText also runs from initViews, so it is applied twice; it only sets text,
     * visibility and a listener, so the repeat changes nothing.
     */
    @Override
    public void setupTitle(){
        super.setupTitle();
        titleView.setText(R.string.title_message);
        showRightText();
    }

    @Override
    public void showLeftText(){
        super.showLeftText();
        leftImageButton.setVisibility(View.GONE);
        leftTextView.setText(R.string.back);
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
        leftTextView.setOnClickListener(clickListener);
    }

    @Override
    public void showRightText(){
        super.showRightText();
        rightTextView.setText(R.string.message_edit);
        // The edit text starts hidden; updateTabContent shows it only for the friends tab.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(clickListener);
    }

    private void bindViews(){
        tabGroup = (RadioGroup)findViewById(R.id.message_tab_group);
        conversationList = (ListView)findViewById(R.id.conversation_list);
        contactList = (ListView)findViewById(R.id.contact_list);
        sendButton = (Button)findViewById(R.id.secondary_button);
        conversationAdapter = new ActionButtonAdapter(this);
        conversationList.setAdapter(conversationAdapter);
        contactAdapter = new CheckableRowAdapter(this);
        contactList.setAdapter(contactAdapter);
    }

    private void setupTabs(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each of the two tab buttons takes half the screen width, for example 540 px each on a
        // 1080 px wide screen.
        int width = dm.widthPixels / 2;
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tabGroup.removeAllViews();
        for(int i = 0; i < 2; i++){
            RadioButton button = (RadioButton)inflater.inflate(R.layout.radiobutton_layout, null);
            button.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            // Ids 0 and 1 let the checked id serve directly as the tab index.
            button.setId(i);
            if(i == 0){
                button.setText(R.string.conversations);
            }else{
                button.setText(R.string.friends);
            }
            tabGroup.addView(button);
        }
        // The first tab is checked before setListeners attaches the change listener, so this
        // initial selection does not go through MessageCheckedListener.
        tabGroup.check(0);
    }

    private void setListeners(){
        tabGroup.setOnCheckedChangeListener(new MessageCheckedListener(this));
        conversationAdapter.setListener(new MessageActionListener(this));
    }

    /**
     * Tab 0 shows conversations and hides the edit text and send button. Tab 1 shows the friends
     * list, resets the edit text and its color, and turns off row selection by setting editing to
     * false. Any other value changes nothing.
     */
    final void updateTabContent(){
        if(currentTab == 0){
            leftTextView.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            rightTextView.setVisibility(View.GONE);
            contactList.setVisibility(View.GONE);
            conversationList.setVisibility(View.VISIBLE);
        }else if(currentTab == 1){
            leftTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(R.string.message_edit);
            rightTextView.setTextColor(getResources().getColor(R.color.ProfileNormal));
            editing = false;
            contactAdapter.setSelectable(editing);
            contactAdapter.notifyDataSetChanged();
            sendButton.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
            conversationList.setVisibility(View.GONE);
            contactList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call creates a new dialog and a freshly inflated panel, replacing the views held in
     * fields. The window spans the screen width, is 320 dp tall and sits at the bottom with a
     * transparent background, and the soft keyboard stays hidden.
     */
    final void showEmojiDialog(){
        emojiDialog = new Dialog(this, R.style.EmojiDialog);
        emojiDialog.setCanceledOnTouchOutside(true);

        initEmojiPanel();
        emojiDialog.setContentView(emojiPanel);

        Window window = emojiDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(MyApplication.getScreenWidth(), DensityUtil.dpToPx(320));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomInAndOut);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        emojiDialog.show();
    }

    /**
     * Fills inputEdit, emojiContainer and the pager fields from the new panel; toggleEmojiPanel,
     * insertEmoji and deleteEmoji use them, so they only work after showEmojiDialog.
     */
    private void initEmojiPanel(){
        emojiPanel = (RelativeLayout)inflater.inflate(R.layout.emoji_panel_layout, null);
        inputEdit = (EditText)emojiPanel.findViewById(R.id.emoji_input);
        emojiContainer = (RelativeLayout)emojiPanel.findViewById(R.id.emoji_container);
        emojiSendButton = (Button)emojiPanel.findViewById(R.id.emoji_send);
        emojiOkButton = (Button)emojiPanel.findViewById(R.id.emoji_ok_button);
        emojiPager = (ViewPager)emojiPanel.findViewById(R.id.emoji_viewpager);
        pageIndicator = (LinearLayout)emojiPanel.findViewById(R.id.dot_container);

        // get emojiNames
        emojiNames = EmojiParser.getInstance(MyApplication.appContext).getEmojiNames();

        // set adapter
        emojiPagerAdapter = new EmojiPagerAdapter(this, emojiNames, this);
        emojiPager.setAdapter(emojiPagerAdapter);

        emojiSendButton.setOnClickListener(clickListener);
        emojiOkButton.setOnClickListener(clickListener);
        inputEdit.setOnClickListener(clickListener);
    }

    /**
     * Showing the grid hides the keyboard first and rebuilds the pager each time. Hiding it sets
     * the soft input mode on the activity window and forces the keyboard up for inputEdit.
     */
    final void toggleEmojiPanel(){
        if(emojiContainer.getVisibility() == View.GONE){
            if(getCurrentFocus() != null){
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }

            emojiContainer.setVisibility(View.VISIBLE);
            setupEmojiPager();
        }else{
            emojiContainer.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The tag is inserted at the caret, the whole text is parsed again into emoji spans and set
     * back, and the caret then moves to the end of the text, not just after the new tag.
     */
    public void insertEmoji(String emojiName){
        // get current position
        int index = inputEdit.getSelectionStart();

        StringBuffer inputString = new StringBuffer(inputEdit.getText().toString());
        inputString.insert(index, EmojiUtil.toEmojiTag(emojiName));

        SpannableStringBuilder ssb = EmojiUtil.parseEmoji(inputString.toString(), this);

        inputEdit.setText("");
        inputEdit.setText(ssb);
        Selection.setSelection(inputEdit.getText(), inputEdit.getText().length());
    }

    /**
     * Nothing is deleted when the caret is at position 0. If the text before the caret ends in
     * "[/e]", everything back to the last "[e]" is removed; otherwise, or with no "[e]" before it,
     * one character is removed.
     * For example, "hi[e]smile[/e]" with the caret at 14 deletes 2..14 and leaves "hi".
     */
    public void deleteEmoji(){
        int index = inputEdit.getSelectionStart();
        if(index > 0){
            String editTxt = inputEdit.getText().toString();
            if(!TextUtils.isEmpty(editTxt)){
                // head is the text before the caret; lastIndexOf("[") finds where its last
                // bracketed run starts, so that run can be compared with the closing tag.
                String head = editTxt.substring(0, index);
                int lastIndex = head.lastIndexOf("[");
                if(lastIndex != -1 && head.subSequence(lastIndex, index).equals("[/e]")){
                    lastIndex = head.lastIndexOf("[e]");
                    inputEdit.getEditableText().delete(lastIndex != -1 ? lastIndex : index - 1, index);
                }else{
                    inputEdit.getEditableText().delete(head.length() - 1, index);
                }
            }
        }
    }

    /**
     * For example, 70 names give 70 / 32 + 1 = 3 pages and 64 names give exactly 2. A null list
     * leaves pageCount, the adapter and the dots unchanged, but the page listener is still
     * attached.
     */
    private void setupEmojiPager(){
        if(emojiNames != null){
            // calculate the page count, 32 emojis per page
            if(emojiNames.size() % 32 != 0){
                pageCount = emojiNames.size() / 32 + 1;
            }else{
                pageCount = emojiNames.size() / 32;
            }

            emojiPagerAdapter.setPageCount(pageCount);
            emojiPagerAdapter.notifyDataSetChanged();
            createPageIndicator(pageCount);
            selectPage(0);
        }

        emojiPager.setOnPageChangeListener(new MessagePageListener(this));
    }

    /**
     * Dots are 7 dp squares with 5 dp side margins and all start disabled; the dot at currentPage
     * is then enabled, so currentPage must be below count.
     */
    private void createPageIndicator(int count){
        pageIndicator.removeAllViews();
        for(int i = 0 ; i < count ; i++){
            View view = new View(MyApplication.appContext);
            view.setBackgroundDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(7),
                    DensityUtil.dpToPx(7));
            params.leftMargin = DensityUtil.dpToPx(5);
            params.rightMargin = DensityUtil.dpToPx(5);
            view.setLayoutParams(params);
            view.setEnabled(false);
            pageIndicator.addView(view);
        }
        pageIndicator.getChildAt(currentPage).setEnabled(true);
    }

    /**
     * page and currentPage must both be valid dot indexes; the old dot is switched off before the
     * new one is switched on, so passing the current page leaves it lit.
     */
    final void selectPage(int page){
        pageIndicator.getChildAt(currentPage).setEnabled(false);
        pageIndicator.getChildAt(page).setEnabled(true);
        currentPage = page;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears the reference so SessionManager no longer holds this finished activity.
        SessionManager.getInstance().messageEmojiInput = null;
    }
}
