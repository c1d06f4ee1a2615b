package com.talbetor.wescene.manager;

import com.talbetor.wescene.ui.activity.MainActivity;
import com.talbetor.wescene.ui.activity.MessageActivity;
import com.talbetor.wescene.ui.activity.PlayVideoActivity;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;

/**
 * The screens that fragments and adapters reach without holding a reference of their own. Each
 * screen registers itself when created and clears its field when destroyed; a null field means
 * that screen is not showing.
 */
public class SessionManager {

    private static SessionManager instance;

    /**
     * The host of the tab fragments. MainActivity sets all four, so a fragment may use any of
     * them for the title bar, its buttons and fragment switching.
     */
    public MainActivity mainActivity;
    public MainActivity titleBar;
    public MainActivity hostActivity;
    public MainActivity listener;

    /**
     * The screens whose comment input takes the emoji chosen on the emoji pages.
     */
    public VideoDetailActivity videoDetailEmojiInput;
    public MessageActivity messageEmojiInput;

    public PlayVideoActivity callback;

    public final SessionBus bus = new SessionBus();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }
}
