/*
 * Runs a two-sided translation screen in which each side has a language, a Translate read from
 * saved JSON or from the database. Text typed or speech recognized on one side is sent over RxBus
 * as a RequestTranslationEvent from that side's language to the other's. Results come back through
 * doNext, which stores a TranslationEntity, appends it to the list and clears the input box.
 * Speech input uses a SpeechKit Session; its recognition callbacks move a State through IDLE,
 * LISTENING, PROCESSING and back to IDLE, and a 50 ms level poll runs while recording. A list
 * item's translation can be spoken back through the same session, and the side languages are saved
 * when the view is destroyed.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nuance.speechkit.Audio;
import com.nuance.speechkit.AudioPlayer;
import com.nuance.speechkit.DetectionType;
import com.nuance.speechkit.Language;
import com.nuance.speechkit.Recognition;
import com.nuance.speechkit.RecognitionType;
import com.nuance.speechkit.Session;
import com.nuance.speechkit.Transaction;
import com.nuance.speechkit.TransactionException;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.activities.TranslationActivity;
import com.torvazo.feiyulvxing.adapters.TranslationListAdapter;
import com.torvazo.feiyulvxing.controllers.TranslationController;
import com.torvazo.feiyulvxing.database.entity.TranslationEntity;
import com.torvazo.feiyulvxing.event.RequestTranslationEvent;
import com.torvazo.feiyulvxing.event.SaveMapToSharedPreferencesEvent;
import com.torvazo.feiyulvxing.event.TranslationChooseLanguageEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseTranslationFragment;
import com.torvazo.feiyulvxing.model.TranslationModel;
import com.torvazo.feiyulvxing.model.database.Translate;
import com.torvazo.feiyulvxing.utils.Constants;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.zy.lib.event.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TranslationMachineFragment extends BaseTranslationFragment implements TranslationController.TranslationMachineUi,
        AudioPlayer.Listener, View.OnKeyListener, TranslationListAdapter.OnTranslationItemPlayClickedListener {

    /**
     * The four codes combine side and input mode. currentInput holds one of them, and findImg
     * treats 0 and 1 as left and 2 and 3 as right when it picks an item's play icon.
     */
    public static final int TRANSLATION_INPUT_SIDE_LEFT_VOICE = 0;

    public static final int TRANSLATION_INPUT_SIDE_LEFT_TEXT = 1;

    public static final int TRANSLATION_INPUT_SIDE_RIGHT_VOICE = 2;

    public static final int TRANSLATION_INPUT_SIDE_RIGHT_TEXT = 3;

    @BindView(R.id.translation_left_flag)
    ImageView translationLeftFlag;

    @BindView(R.id.translation_left_label)
    TextView translationLeftLabel;

    @BindView(R.id.translation_right_label)
    TextView translationRightLabel;

    @BindView(R.id.translation_right_flag)
    ImageView translationRightFlag;

    @BindView(R.id.translation_left_voice)
    ImageView translationLeftVoice;

    @BindView(R.id.translation_left_keybroad)
    ImageView translationLeftKeybroad;

    @BindView(R.id.translation_right_voice)
    ImageView translationRightVoice;

    @BindView(R.id.translation_right_keybroad)
    ImageView translationRightKeybroad;

    @BindView(R.id.translation_bottom_rl)
    RelativeLayout translationBottomRl;

    @BindView(R.id.translation_input_edt)
    EditText translationInputEdt;

    @BindView(R.id.translation_return)
    ImageView translationReturn;

    @BindView(R.id.translation_text_input_ll)
    LinearLayout translationTextInputLl;

    @BindView(R.id.translation_main_bottom_ll)
    LinearLayout translationMainBottomLl;

    @Inject
    Gson gson;

    @BindView(R.id.translation_list)
    RecyclerView translationList;

    @BindView(R.id.translation_change)
    ImageView translationChange;

    @Inject
    DBManager dbManager;

    private TranslationListAdapter adapter;

    /**
     * The left side's language: getBaidu() feeds translation requests, getNuance() feeds the
     * recognizer, and getIcon() and getName() draw the header. config() sets it, the swap button
     * exchanges it with rightConfig, onResume may replace it, and saveConfig writes it out.
     */
    private Translate leftConfig;

    private Translate rightConfig;

    @BindView(R.id.translation_listening_img)
    RelativeLayout translationListeningImg;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    RxBus rxBus;

    @BindView(R.id.translation_left_ll)
    LinearLayout translationLeftLl;

    @BindView(R.id.translation_right_ll)
    LinearLayout translationRightLl;

    private enum State {
        IDLE, LISTENING, PROCESSING
    }

    /**
     * Only the recognition listener and cancel() change it; toggleReco reads it to decide whether
     * a voice tap starts, stops or cancels.
     */
    private State state = State.IDLE;
    private Session speechSession;
    private Handler handler = new Handler();
    /**
     * Holds the most recent transaction, recognition or synthesis, since recognize and synthesize
     * both overwrite it. stopRecording, cancel, the level poller and onDestroyView act on
     * whichever was started last.
     */
    private Transaction transaction;
    private Audio startEarcon;
    private Audio stopEarcon;
    private Audio errorEarcon;

    /**
     * The starting value -1 matches no case, so onKey and onRecognition send nothing until a voice
     * or keyboard button sets a side.
     */
    int currentInput = -1;

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The session is created once per view, and recognize and synthesize both use it.
        speechSession = Session.Factory.session(getActivity(),
                Constants.NUANCE_SERVER_URI,
                "YOUR_NUANCE_APP_KEY");
        // Must run before any recognize call, because recognize passes these earcons in its
        // options.
        loadEarcons();
        // Starting in IDLE enables the side buttons and dismisses any leftover progress dialog.
        setState(State.IDLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translation_machine_layout, container, false);
        // Fills the @BindView fields through the generated binder; the returned unbinder is not
        // kept.
        ButterKnife.bind(this, view);
        // Fills the @Inject fields (gson, dbManager, sharedPreferences, rxBus), which config,
        // saveConfig and the click handlers need.
        App.getInstance().getGraph().inject(this);
        ((TranslationActivity) getActivity()).getToolbarView().setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * An empty or absent preference falls back to the first database row with the given display
     * name; list.get(0) expects that query to return at least one row. Stored JSON is read back
     * with the same Gson that saveConfig writes with, under the same two keys.
     */
    private void config() {
        String left = sharedPreferences.getString("leftConfig", "");
        String right = sharedPreferences.getString("rightConfig", "");
        if (TextUtils.isEmpty(left)) {
            List<Translate> list = dbManager.queryTranslateByName("中文");
            leftConfig = list.get(0);
        } else {
            leftConfig = gson.fromJson(left, Translate.class);
        }

        if (TextUtils.isEmpty(right)) {
            List<Translate> list = dbManager.queryTranslateByName("英语");
            rightConfig = list.get(0);
        } else {
            rightConfig = gson.fromJson(right, Translate.class);
        }
    }

    @OnClick({R.id.translation_left_flag,
            R.id.translation_left_label,
            R.id.translation_right_label,
            R.id.translation_right_flag,
            R.id.translation_left_voice,
            R.id.translation_left_keybroad,
            R.id.translation_right_voice,
            R.id.translation_right_keybroad,
            R.id.translation_return,
            R.id.translation_change,
            R.id.translation_left_ll,
            R.id.translation_right_ll})
    public void onClick(View view) {
        // The three left header views share one branch and so do the three right ones. The chooser
        // event carries 100 for left or 101 for right plus this fragment's hashCode; onResume
        // later reads the chosen language back from the activity under the same code.
        switch (view.getId()) {
            case R.id.translation_left_ll:
            case R.id.translation_left_flag:
            case R.id.translation_left_label: {
                rxBus.send(new TranslationChooseLanguageEvent(100, hashCode()));
                MobclickAgent.onEvent(mContext, "26");
            }
            break;
            case R.id.translation_right_ll:
            case R.id.translation_right_flag:
            case R.id.translation_right_label: {
                rxBus.send(new TranslationChooseLanguageEvent(101, hashCode()));
                MobclickAgent.onEvent(mContext, "29");
            }
            break;
            case R.id.translation_left_voice: {
                // Disables the side controls before recognition starts; only setState(IDLE)
                // enables them again, which happens after a recognition, an error or a cancel.
                // This stops the other side from starting while a transaction runs.
                setEnableButton(false);
                currentInput = TRANSLATION_INPUT_SIDE_LEFT_VOICE;
                toggleReco(currentInput);
                MobclickAgent.onEvent(mContext, "28");
            }
            break;
            case R.id.translation_right_voice: {
                setEnableButton(false);
                currentInput = TRANSLATION_INPUT_SIDE_RIGHT_VOICE;
                toggleReco(currentInput);
                MobclickAgent.onEvent(mContext, "31");
            }
            break;
            case R.id.translation_left_keybroad: {
                // Stores the text side for onKey, then swaps the bottom bar for the text row until
                // the return button swaps them back.
                currentInput = TRANSLATION_INPUT_SIDE_LEFT_TEXT;
                translationMainBottomLl.setVisibility(View.GONE);
                translationTextInputLl.setVisibility(View.VISIBLE);
                translationInputEdt.requestFocus();
                MobclickAgent.onEvent(mContext, "27");
            }
            break;
            case R.id.translation_right_keybroad: {
                currentInput = TRANSLATION_INPUT_SIDE_RIGHT_TEXT;
                translationMainBottomLl.setVisibility(View.GONE);
                translationTextInputLl.setVisibility(View.VISIBLE);
                translationInputEdt.requestFocus();
                MobclickAgent.onEvent(mContext, "30");
            }
            break;
            case R.id.translation_return: {
                translationMainBottomLl.setVisibility(View.VISIBLE);
                translationTextInputLl.setVisibility(View.GONE);
                hideKeybroad();
            }
            break;
            case R.id.translation_change: {
                // Swaps only the in-memory configs and redraws both headers. If left was language
                // A and right was B, left text now translates from B to A. The swap is persisted
                // only by saveConfig when the view is destroyed.
                Translate temp = leftConfig;
                leftConfig = rightConfig;
                rightConfig = temp;
                updateFlagAndLabel();
                MobclickAgent.onEvent(mContext, "32");
            }
            break;
        }
    }

    /**
     * Covers the ten side controls; the return and swap buttons stay clickable during recognition.
     */
    private void setEnableButton(boolean enable) {
        translationLeftFlag.setClickable(enable);
        translationLeftKeybroad.setClickable(enable);
        translationLeftLabel.setClickable(enable);
        translationLeftLl.setClickable(enable);
        translationLeftVoice.setClickable(enable);
        translationRightFlag.setClickable(enable);
        translationRightVoice.setClickable(enable);
        translationRightKeybroad.setClickable(enable);
        translationRightLabel.setClickable(enable);
        translationRightLl.setClickable(enable);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            String str = translationInputEdt.getText().toString();
            if (TextUtils.isEmpty(str)) {
            } else {
                switch (currentInput) {
                    case TRANSLATION_INPUT_SIDE_LEFT_TEXT: {
                        rxBus.send(new RequestTranslationEvent(str, leftConfig.getBaidu(), rightConfig.getBaidu(), currentInput, hashCode()));
                    }
                    break;
                    case TRANSLATION_INPUT_SIDE_RIGHT_TEXT: {
                        rxBus.send(new RequestTranslationEvent(str, rightConfig.getBaidu(), leftConfig.getBaidu(), currentInput, hashCode()));
                    }
                    break;
                }
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void setCallbacks(TranslationController.TranslationUiCallback callbacks) {
    }

    @Override
    public void onResume() {
        super.onResume();
        TSLog.i("zhy", "onResume");
        // The activity holds the language picked in the chooser, tagged with 100 for left or 101
        // for right. After applying it, both values are reset so a later resume does not apply it
        // again. Any other code, such as -1, leaves both configs unchanged.
        int side = ((TranslationActivity) getActivity()).getTranslationMachineSide();
        switch (side) {
            case 100: {
                leftConfig = ((TranslationActivity) getActivity()).getTranslate();
                updateLeftFlagAndLanel();
                ((TranslationActivity) getActivity()).setTranslate(null);
                ((TranslationActivity) getActivity()).setTranslationMachineSide(-1);
            }
            break;
            case 101: {
                rightConfig = ((TranslationActivity) getActivity()).getTranslate();
                updateRightFlagAndLanel();
                ((TranslationActivity) getActivity()).setTranslate(null);
                ((TranslationActivity) getActivity()).setTranslationMachineSide(-1);
            }
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TSLog.i("zhy", "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because saving happens here and not in onPause, swaps and chooser picks are stored only
        // when the view is torn down.
        saveConfig();
        // A recognition or synthesis still running ends with the view, and so does the level poll.
        if (transaction != null) {
            transaction.cancel();
        }
        stopAudioLevelPoll();
    }

    /**
     * Serializes both configs under the keys config() reads. The actual write is left to whatever
     * handles SaveMapToSharedPreferencesEvent on the bus.
     */
    private void saveConfig() {
        TSLog.i("zhy", "do save");
        String left = gson.toJson(leftConfig);
        String right = gson.toJson(rightConfig);
        Map<String, String> map = new HashMap<>();
        map.put("leftConfig", left);
        map.put("rightConfig", right);
        rxBus.send(new SaveMapToSharedPreferencesEvent(sharedPreferences, map));
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initView() {
        config();
        updateFlagAndLabel();
        translationInputEdt.setOnKeyListener(this);
        List<TranslationEntity> list = dbManager.queryTranslationList();
        adapter = new TranslationListAdapter(list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        translationList.setAdapter(adapter);
        translationList.setLayoutManager(layoutManager);
        ((TranslationActivity) getActivity()).setToolBarRightTxt(getText(R.string.clear_logs_label).toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    private void showDeleteDialog() {
        // Confirming deletes every stored translation and empties the adapter so the list matches
        // the database; cancelling only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.translation_machine_clear_confirm)
                .setTitle(R.string.translation_machine_prompt)
                .setPositiveButton(R.string.dl_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dbManager.deleteAllTranslation();
                        adapter.clearlist();
                        MobclickAgent.onEvent(mContext, "33");
                    }
                }).setNegativeButton(R.string.dl_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Picks the left or right play icon inside the item view by the entity's stored side code; a
     * side outside 0 to 3 returns null.
     */
    private ImageView findImg(TranslationEntity translationEntity, View view) {
        ImageView imageView = null;
        if (translationEntity.getSide() == TRANSLATION_INPUT_SIDE_LEFT_TEXT || translationEntity.getSide() == TRANSLATION_INPUT_SIDE_LEFT_VOICE) {
            imageView = (ImageView) view.findViewById(R.id.translation_content_play_icon_left);
        } else if (translationEntity.getSide() == TRANSLATION_INPUT_SIDE_RIGHT_TEXT || translationEntity.getSide() == TRANSLATION_INPUT_SIDE_RIGHT_VOICE) {
            imageView = (ImageView) view.findViewById(R.id.translation_content_play_icon_right);
        }
        return imageView;
    }

    @Override
    public void OnTranslationItemPlayClick(final View view, int postion, final TranslationEntity translationEntity) {
        Toast.makeText(getActivity(), "处理中...", Toast.LENGTH_SHORT).show();
        final ImageView imageView = findImg(translationEntity, view);
        imageView.setBackgroundResource(R.drawable.translation_play);
        AnimationDrawable AniDraw = (AnimationDrawable) imageView.getBackground();
        AniDraw.start();
        // Prepare the Transaction options
        Transaction.Options options = new Transaction.Options();
        options.setLanguage(new Language(translationEntity.getTarget_nuance()));
        // Set audio to play automatically once it is synthesized
        options.setAutoplay(true);
        speechSession.getAudioPlayer().setListener(new AudioPlayer.Listener() {
            @Override
            public void onBeginPlaying(AudioPlayer audioPlayer, Audio audio) {
            }

            @Override
            public void onFinishedPlaying(AudioPlayer audioPlayer, Audio audio) {
                ImageView imageView = findImg(translationEntity, view);
                imageView.setBackgroundResource(R.drawable.translation_item_play_2);
            }
        });
        // Synthesis overwrites the shared transaction field.
        synthesize(translationEntity.getTarget_string(), options);
    }

    public void updateFlagAndLabel() {
        updateLeftFlagAndLanel();
        updateRightFlagAndLanel();
    }

    @Override
    public void doNext(TranslationModel data, int side) {
        TSLog.i("zhy", "result " + currentInput + " " + data.getFrom() + "->" + data.getTo() + " " + data.getTrans_result().get(0).getSrc() + "->" + data.getTrans_result().get(0).getDst());
        List<Translate> listFrom = dbManager.queryTranslateByBaiduName(data.getFrom());
        List<Translate> listTo = dbManager.queryTranslateByBaiduName(data.getTo());
        TranslationEntity translationEntity = new TranslationEntity();
        translationEntity.setSide(side);
        translationEntity.setSource_baidu(data.getFrom());
        translationEntity.setSource_string(data.getTrans_result().get(0).getSrc());
        translationEntity.setSource_nuance(listFrom.get(0).getNuance());
        translationEntity.setTarget_baidu(data.getTo());
        translationEntity.setTarget_string(data.getTrans_result().get(0).getDst());
        translationEntity.setTarget_nuance(listTo.get(0).getNuance());
        if (App.getInstance().getMainController().getUserinfo().getData() != null) {
            translationEntity.setOwner(App.getInstance().getMainController().getUserinfo().getData().getMobile());
        } else {
            translationEntity.setOwner("");
        }
        long id = dbManager.insertTranslation(translationEntity);
        TSLog.i("zhy", "id " + id);
        adapter.addItem(translationEntity);
        // addItem increases the count first, so with 4 items before the call the list scrolls to
        // index 4, the new entry.
        translationList.smoothScrollToPosition(adapter.getItemCount() - 1);
        translationInputEdt.setText("");
    }

    public void updateLeftFlagAndLanel() {
        // The flag is the assets file named by the icon value plus ".png"; the analytics event
        // fires on every redraw, twice per updateFlagAndLabel.
        translationLeftFlag.setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), leftConfig.getIcon() + ".png"));
        translationLeftLabel.setText(leftConfig.getName());
        MobclickAgent.onEvent(mContext, "34");
    }

    public void updateRightFlagAndLanel() {
        translationRightFlag.setImageBitmap(Utils.getImageFromAssetsFile(getActivity(), rightConfig.getIcon() + ".png"));
        translationRightLabel.setText(rightConfig.getName());
        MobclickAgent.onEvent(mContext, "34");
    }

    public static TranslationMachineFragment newInstance(String param1) {
        // The argument is stored under PARAM_ID in the fragment's arguments.
        TranslationMachineFragment fragment = new TranslationMachineFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    private void setState(State newState) {
        // IDLE enables the side controls and dismisses the progress dialog. PROCESSING shows a
        // non-cancelable progress dialog. LISTENING changes nothing on screen here; the listener
        // starts the level meter.
        state = newState;
        switch (newState) {
            case IDLE:
                dismissDialog();
                setEnableButton(true);
                TSLog.i("zhy", "translation idle ");
                break;
            case LISTENING:
                TSLog.i("zhy", "translation listening...");
                break;
            case PROCESSING:
                showProgressDialog(null, "翻译中...", false);
                TSLog.i("zhy", "translation processing...");
                break;
        }
    }

    private void toggleReco(int side) {
        // In IDLE a tap starts recognition in that side's SpeechKit language, and a text side code
        // does nothing. In LISTENING the tap ends recording early, and in PROCESSING it cancels
        // and returns to IDLE.
        switch (state) {
            case IDLE:
                switch (side) {
                    case TRANSLATION_INPUT_SIDE_LEFT_VOICE:
                        recognize(leftConfig.getNuance());
                        break;
                    case TRANSLATION_INPUT_SIDE_RIGHT_VOICE:
                        recognize(rightConfig.getNuance());
                        break;
                }
                break;
            case LISTENING:
                stopRecording();
                break;
            case PROCESSING:
                cancel();
                break;
        }
    }

    private void recognize(String language) {
        // Prepare the transaction options.
        Transaction.Options options = new Transaction.Options();
        // Dictation with short end-of-speech detection lets the session stop recording by itself
        // after a pause. State changes come later through recoListener, not from this method.
        options.setRecognitionType(RecognitionType.DICTATION);
        options.setDetection(DetectionType.Short);
        options.setLanguage(new Language(language));
        options.setEarcons(startEarcon, stopEarcon, errorEarcon, null);
        // Start recognition
        transaction = speechSession.recognize(options, recoListener);
    }

    private void stopRecording() {
        transaction.stopRecording();
    }

    private void cancel() {
        transaction.cancel();
        setState(State.IDLE);
    }

    /**
     * Recording start switches to LISTENING and starts the meter; recording end switches to
     * PROCESSING and stops it. onRecognition sends the text from the current voice side's language
     * to the other side's, and both recognition and error return to IDLE. onSuccess only logs.
     */
    private Transaction.Listener recoListener = new Transaction.Listener() {

        @Override
        public void onStartedRecording(Transaction transaction) {
            setState(State.LISTENING);
            startAudioLevelPoll();
        }

        @Override
        public void onFinishedRecording(Transaction transaction) {
            setState(State.PROCESSING);
            stopAudioLevelPoll();
        }

        @Override
        public void onRecognition(Transaction transaction, Recognition recognition) {
            switch (currentInput) {
                case TRANSLATION_INPUT_SIDE_LEFT_VOICE: {
                    TSLog.i("zhy", "onRecognition left " + recognition.getText());
                    rxBus.send(new RequestTranslationEvent(recognition.getText(), leftConfig.getBaidu(), rightConfig.getBaidu(), TRANSLATION_INPUT_SIDE_LEFT_VOICE, TranslationMachineFragment.this.hashCode()));
                }
                break;
                case TRANSLATION_INPUT_SIDE_RIGHT_VOICE: {
                    TSLog.i("zhy", "onRecognition right " + recognition.getText());
                    rxBus.send(new RequestTranslationEvent(recognition.getText(), rightConfig.getBaidu(), leftConfig.getBaidu(), TRANSLATION_INPUT_SIDE_RIGHT_VOICE, TranslationMachineFragment.this.hashCode()));
                }
                break;
            }
            // Returning to IDLE here closes the processing dialog and enables the buttons before
            // the translation arrives in doNext.
            setState(State.IDLE);
        }

        @Override
        public void onSuccess(Transaction transaction, String s) {
            TSLog.i("zhy", "asr success " + s);
        }

        @Override
        public void onError(Transaction transaction, String s, TransactionException e) {
            TSLog.i("zhy", "asr error " + e.getMessage() + ". " + s);
            setState(State.IDLE);
        }
    };

    private Runnable audioPoller = new Runnable() {
        @Override
        public void run() {
            // Reads the level from whichever transaction the field currently holds, then reposts
            // itself every 50 ms on the fragment's handler until stopAudioLevelPoll removes it.
            float level = transaction.getAudioLevel();
            updateVoiceLevel((int) level);
            handler.postDelayed(audioPoller, 50);   // Poll at 20Hz.
        }
    };

    private void updateVoiceLevel(int level) {
        // Maps the level into five bands of 20. Because the first test includes 20, a level of
        // exactly 20 shows image 0; 45 shows image 2; a value below 0 or above 100 keeps the
        // previous image.
        if (level >= 0 && level <= 20) {
            translationListeningImg.setBackgroundResource(R.drawable.translation_voice_level_0);
        } else if (20 <= level && level < 40) {
            translationListeningImg.setBackgroundResource(R.drawable.translation_voice_level_1);
        } else if (40 <= level && level < 60) {
            translationListeningImg.setBackgroundResource(R.drawable.translation_voice_level_2);
        } else if (60 <= level && level < 80) {
            translationListeningImg.setBackgroundResource(R.drawable.translation_voice_level_3);
        } else if (80 <= level && level <= 100) {
            translationListeningImg.setBackgroundResource(R.drawable.translation_voice_level_4);
        }
    }

    private void startAudioLevelPoll() {
        // The first run happens at once, not after 50 ms, so the meter shows a level as soon as it
        // becomes visible.
        audioPoller.run();
        translationListeningImg.setVisibility(View.VISIBLE);
    }

    private void stopAudioLevelPoll() {
        // Removing the pending run ends the repost loop; with nothing pending, only the meter is
        // hidden.
        handler.removeCallbacks(audioPoller);
        translationListeningImg.setVisibility(View.GONE);
    }

    private void loadEarcons() {
        // The three earcons play at recording start, stop and error, and all use the same PCM
        // format constant.
        startEarcon = new Audio(getActivity(), R.raw.sk_start, Constants.PCM_FORMAT);
        stopEarcon = new Audio(getActivity(), R.raw.sk_stop, Constants.PCM_FORMAT);
        errorEarcon = new Audio(getActivity(), R.raw.sk_error, Constants.PCM_FORMAT);
    }

    private void synthesize(String toSynthesize, Transaction.Options options) {
        // Creates a transaction to transmit your text.
        transaction = speechSession.speakString(toSynthesize, options, new Transaction.Listener() {
            @Override
            public void onAudio(Transaction transaction, Audio audio) {
                TSLog.i("zhy", "speech onAudio");
            }

            @Override
            public void onSuccess(Transaction transaction, String s) {
                TSLog.i("zhy", "speech onSuccess");
            }

            @Override
            public void onError(Transaction transaction, String s, TransactionException error) {
                TSLog.i("zhy", "speech onError " + s);
            }
        });
    }

    @Override
    public void onBeginPlaying(AudioPlayer audioPlayer, Audio audio) {
        TSLog.i("zhy", "onBeginPlaying");
    }

    @Override
    public void onFinishedPlaying(AudioPlayer audioPlayer, Audio audio) {
        TSLog.i("zhy", "onFinishedPlaying");
    }
}
