/*
 * Shows a 3-2-1 countdown image on the activity's placeholder before recording starts, then calls
 * startRecording when the timer runs out. The image depends only on the remaining milliseconds, so
 * the duration and interval the caller passes decide which digits actually appear.
 */
package com.talbetor.wescene.ui.activity;

import android.os.CountDownTimer;

import com.talbetor.wescene.R;

        class RecordCountdownTimer extends CountDownTimer {

            final RecordVideoActivity activity;

            public RecordCountdownTimer(RecordVideoActivity activity, long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
                this.activity = activity;
            }

            @Override
            public void onFinish() {
                activity.startRecording();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The ranges share their edges, and the first match wins: exactly 3000 shows
                // count_3 and exactly 2000 shows count_2. Remaining times above 4000 or below 1000
                // leave the image unchanged.
                if(millisUntilFinished >= 3000 && millisUntilFinished <= 4000) {
                    activity.placeholderImage.setImageResource(R.drawable.count_3);
                }else if(millisUntilFinished >= 2000 && millisUntilFinished <= 3000) {
                    activity.placeholderImage.setImageResource(R.drawable.count_2);
                }else if(millisUntilFinished >= 1000 && millisUntilFinished <= 2000) {
                    activity.placeholderImage.setImageResource(R.drawable.count_1);
                }
            }
        }
