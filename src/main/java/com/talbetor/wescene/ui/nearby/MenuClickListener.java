/*
 * Opens one screen per row of the profile menu, choosing by the clicked row's view id and passing
 * ProfileFragment's accessToken and user as intent extras. The personal info screen gets both
 * values. Publish, participate and collect get only the token, settings gets only the user, and
 * message and search get neither. Ids not listed are ignored.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.activity.CollectionActivity;
import com.talbetor.wescene.ui.activity.JoinActivity;
import com.talbetor.wescene.ui.activity.MessageActivity;
import com.talbetor.wescene.ui.activity.PersonalInfoActivity;
import com.talbetor.wescene.ui.activity.PublishActivity;
import com.talbetor.wescene.ui.activity.SearchActivity;
import com.talbetor.wescene.ui.activity.SettingActivity;

class MenuClickListener implements View.OnClickListener
{

    /**
     * The token and user are read from the fragment at click time, so each intent carries the
     * fragment's current values rather than values captured at construction.
     */
    final ProfileFragment fragment;

    MenuClickListener(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
        case R.id.row_my_info:
            intent = new Intent(fragment.getActivity(), PersonalInfoActivity.class);
            intent.putExtra("access_token", fragment.accessToken);
            // Because user goes in as an extra, its type must be one that Intent can carry, such
            // as Serializable or Parcelable.
            intent.putExtra("user", fragment.user);
            fragment.startActivity(intent);
            break;

        case R.id.row_publish:
            intent = new Intent(fragment.getActivity(), PublishActivity.class);
            intent.putExtra("access_token", fragment.accessToken);
            fragment.startActivity(intent);
            break;

        case R.id.row_message:
            intent = new Intent(fragment.getActivity(), MessageActivity.class);
            fragment.startActivity(intent);
            break;

        case R.id.row_participate:
            intent = new Intent(fragment.getActivity(), JoinActivity.class);
            intent.putExtra("access_token", fragment.accessToken);
            fragment.startActivity(intent);
            break;

        case R.id.row_collect:
            intent = new Intent(fragment.getActivity(), CollectionActivity.class);
            intent.putExtra("access_token", fragment.accessToken);
            fragment.startActivity(intent);
            break;

        case R.id.row_setting:
            intent = new Intent(fragment.getActivity(), SettingActivity.class);
            intent.putExtra("user", fragment.user);
            fragment.startActivity(intent);
            break;

        case R.id.row_search:
            intent = new Intent(fragment.getActivity(), SearchActivity.class);
            fragment.startActivity(intent);
            break;

        default:
            break;
        }
    }
}
