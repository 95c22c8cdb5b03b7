/*
 * Runs one word-guessing puzzle screen: it loads the level and question chosen by the intent
 * extras, draws a row-split set of answer boxes plus letter option buttons, and checks the guess
 * whenever the last empty box is filled. Tapping an option puts its letter in the first empty box
 * and hides the option, and tapping a filled box clears it and shows that option again; answerList
 * ties each box to its letter and option. Paid hints (clues, one correct letter, removing spare
 * letters, the full answer) read and write the hint balance in preferences through AppHelper and
 * count their use in a GameSessionInfo that updateSession stores on the session. Moving to the
 * next or previous question, by footer button or horizontal fling, starts a new instance of this
 * screen with level, position, session and session info as extras, then finishes the current one.
 */
package com.ixnoren.quiz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.application.GameApplication;
import com.ixnoren.quiz.entity.ButtonData;
import com.ixnoren.quiz.entity.GameLevelDefinitions;
import com.ixnoren.quiz.entity.LevelData;
import com.ixnoren.quiz.entity.QuestionData;
import com.ixnoren.quiz.session.GameSessionInfo;
import com.ixnoren.quiz.utils.AppConstant;
import com.ixnoren.quiz.utils.AppHelper;
import com.ixnoren.sessiontrackinglibrary.domain.Session;
import com.ixnoren.sessiontrackinglibrary.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits firebaseAnalytics and the getPage contract from BaseActivity; each question is shown by
 * its own instance of this activity.
 */
public class GuessPuzzleActivity extends BaseActivity{

    public static final String TAG = "GuessPuzzleActivity";
    /**
     * Values for selectedUpImage that choose which balance updateHintLogoText shows.
     */
    private static final int LOGO_IMAGE = 1;
    private static final int HINT_IMAGE = 2;
    /**
     * Extra key under which GameSessionInfo travels to the next puzzle screen and to
     * PlayStoreActivity; createSessionInfo reads it back when a session extra is present.
     */
    private static final String GAME_INFO = "game_info";
    /**
     * Application singleton that holds the level definitions and the selected question index,
     * which the navigation code reads to find the neighbouring question.
     */
    private GameApplication gameApplication;

    /**
     * The fourteen option (letter choice) buttons; optionsSettings and removeOtherLetters find the
     * same buttons again by the resource name btnAnswer followed by a one-based index.
     */
    private Button answerButton1, answerButton2, answerButton3, answerButton4, answerButton5, answerButton6, answerButton7,
            answerButton8,answerButton9,answerButton10,answerButton11,answerButton12,answerButton13, answerButton14;
    /**
     * Leaves the reveal-a-letter mode without charging anything.
     */
    private Button cancelButton;
    /**
     * Shown only while the player is choosing which empty box the correct-letter hint should fill.
     */
    private RelativeLayout removeALetterLayout;
    private TextView pointInfoText;
    private ImageView nextQuestionIcon, questionIcon, prevQuestionIcon;
    private TextView headerText, congratsText;
    private QuestionData question;
    private LevelData level;
    /**
     * One ButtonData per empty answer box, in display order: row one left to right, then row two.
     * Entry i stores the letter placed ('\0' when empty) and the option button that supplied it,
     * so entry i lines up with answerString.charAt(i). Filled only while the question is
     * unanswered.
     */
    private List<ButtonData> answerList;
    /**
     * Drives whether the previous-question footer is visible.
     */
    public boolean isFirstGame;
    public boolean isLastGame;
    /**
     * Question index inside the level, read from the intent in initQuestionData.
     */
    private int currentQuestionPosition;
    private Button backButton;
    /**
     * Answer with the spaces of a two- to four-word answer removed, e.g. "NEW YORK" gives
     * "NEWYORK"; its length is what checkAnswerAvailability compares the filled letters against.
     */
    private String answerString;
    /**
     * Every visible, non-space answer box; used only to switch box backgrounds in and out of
     * reveal mode.
     */
    private ArrayList<Button> answerButtons;
    /**
     * Not reassigned in this class, so updateHintLogoText shows the hint balance.
     */
    private int selectedUpImage = HINT_IMAGE;
    private RelativeLayout answerFrame;
    private LinearLayout layoutHint,layoutGetClues, layoutNextGame, layoutPrevGame, footerAdvanced;
    private int levelNo;
    private TextView logoHintText;
    private ImageView logoCountImageView;
    private ImageView hintCountImageView;
    private ImageView imgBuyHints;
    private ImageView imgShowClue1;
    private ImageView imgShowClue2;
    /**
     * True after the player confirms the correct-letter hint; the next tap on an empty box then
     * reveals its letter and charges the cost. Cleared by an option tap, the cancel button, the
     * dialog's cancel and setGameView.
     */
    private boolean isShowCorrectLetterOpen;
    private ImageView showFullAnswerImageView;
    private ImageView showACorrectLetterImageView;
    private ImageView removeSomeLetterImageView;
    private ImageView askFriendImageView;
    /**
     * Fed from onTouchEvent so that SwipeGestureListener.onFling can move between questions.
     */
    private GestureDetectorCompat gestureDetectorCompat;
    /**
     * Session shared across puzzle screens; gameSessionInfo below is the counter set stored on it
     * by updateSession.
     */
    private Session session;
    private GameSessionInfo gameSessionInfo;

    /**
     * Plays the letter sound, then hands the tapped option button to processOptionButtonClicked.
     */
    private View.OnClickListener optionButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppHelper.letterFillButtonClickSound(getApplicationContext());
            Button btn = findViewById(v.getId());
            processOptionButtonClicked(btn);
        }
    };

    /**
     * Handles a tap on an answer box: finds the box's index in answerList and passes it to
     * processAnswerButtonClicked.
     */
    private View.OnClickListener answerButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button btn = findViewById(v.getId());
            // The removal sound plays only when the box already holds a letter; tapping an empty
            // box is silent.
            if(btn.getText().toString() != null && btn.getText().toString().length() !=0) {
                AppHelper.letterRemovedButtonClickSound(getApplicationContext());
            }
            // Stays 0 if the box id is not in answerList, which happens for boxes of an already
            // answered question since they get no entry.
            int position = 0;
            for (int i = 0; i < answerList.size(); i++) {
                ButtonData buttonData = answerList.get(i);
                if (btn.getId() == buttonData.getButtonId()) {
                    position = i;
                    break;
                }
            }
            // Any exception while processing the tap closes the screen instead of crashing it.
            try {
                processAnswerButtonClicked(btn, position);
            }
            catch (Exception e){
                finish();
            }
        }
    };

    /**
     * handleMessage only defers to super, so the delayed messages sent by animationOnView and
     * ShowViewThread are received without further action.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initQuestionData, because init looks up its views and
        // setGameView fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_game_layout);
        gameApplication = GameApplication.getInstance();

        // Needs gameApplication, set just above, for the level definitions.
        initQuestionData();

        gestureDetectorCompat =  new GestureDetectorCompat(this, new SwipeGestureListener());

        // Runs after initQuestionData because the new session info's level label uses levelNo.
        createSessionInfo();
    }

    private void initQuestionData() {
        // Defaults to level 1 and question 0 when the extras are missing.
        levelNo = getIntent().getIntExtra("levelNo", 1);
        currentQuestionPosition = getIntent().getIntExtra("questionPosition", 0);
        GameLevelDefinitions levelDefinitions = gameApplication.getGameLevelDefinitions();
        levelDefinitions.getLevels();
        level = levelDefinitions.getLevelData(levelNo);
        question = level.getQuestionData(currentQuestionPosition);
        // Stores the selection in the application so the next/previous handlers and the fling
        // listener compute neighbours from it.
        gameApplication.setSelectedQuestionIndex(currentQuestionPosition);
        gameApplication.setSelectedQuestion(question);
        // init must come before setGameView, which writes to the views it finds.
        init();
        setGameView();
        setHeaderText(level.getLevelName());
        // Produces events such as "puzzle_12_start" for question ID 12; checkAnswerAvailability
        // logs the matching "_solved" event.
        String event = "puzzle_"+question.getQuestionID()+"_start";
        firebaseAnalytics.logEvent(event, null);
        Log.d(TAG, event);
    }

    /**
     * A missing session extra marks the first puzzle screen of a run: a session comes from
     * SessionUtils and a fresh info is built with a level label like "Level 3" and the hint
     * balance at the start. Otherwise both session and info are taken from the extras written by
     * the previous screen.
     */
    private void createSessionInfo() {
        Session session = (Session) getIntent().getSerializableExtra("stl-session");
        if(session == null) {
            this.session = SessionUtils.getInstance(this);
            gameSessionInfo = new GameSessionInfo();
            gameSessionInfo.level = "Level "+levelNo;
            gameSessionInfo.startingHints = AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext());
        }
        else {
            // The local variable shadows the field, so the field is set through this.
            this.session = session;
            gameSessionInfo = (GameSessionInfo)getIntent().getSerializableExtra(GAME_INFO);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; the superclass still decides the return value.
        this.gestureDetectorCompat.onTouchEvent(event);
        // Be sure to call the superclass implementation
        return super.onTouchEvent(event);
    }

    private void setHeaderText(String text) {
        headerText.setText(text);
    }

    /**
     * Rebuilds the whole screen for the current question; answerList is replaced before
     * showGuessBoxes appends to it, and reveal mode is reset.
     */
    public void setGameView() {
        isShowCorrectLetterOpen=false;
        answerList=new ArrayList<ButtonData>();
        // First is judged from the application's selected index and last from
        // currentQuestionPosition; initQuestionData sets both to the same value.
        if(gameApplication.getSelectedQuestionIndex() == 0){
            isFirstGame = true;
        }
        else{
            isFirstGame = false;
        }

        if(currentQuestionPosition == (level.getQuestions().size()-1)){
            isLastGame = true;
        }
        else{
            isLastGame = false;
        }
        showClueButtons();
        showGuessBoxes();
        optionsSettings();
        if(isLastGame){
            layoutNextGame.setVisibility(View.INVISIBLE);
        }
        else{
            layoutNextGame.setVisibility(View.VISIBLE);
        }
        if(isFirstGame){
            layoutPrevGame.setVisibility(View.INVISIBLE);
        }
        else{
            layoutPrevGame.setVisibility(View.VISIBLE);
        }
        // A solved question hides the answer boxes and hint controls and shows the congratulation
        // text, matching updateCorrectAnswerUI.
        if(question.isAnswered(getApplicationContext())){
            answerFrame.setVisibility(View.INVISIBLE);
            footerAdvanced.setVisibility(View.VISIBLE);
            layoutGetClues.setVisibility(View.INVISIBLE);
            layoutHint.setVisibility(View.INVISIBLE);
            congratsText.setVisibility(View.VISIBLE);
        }
        else{
            answerFrame.setVisibility(View.VISIBLE);
            footerAdvanced.setVisibility(View.VISIBLE);
            layoutGetClues.setVisibility(View.VISIBLE);
            layoutHint.setVisibility(View.VISIBLE);
            congratsText.setVisibility(View.INVISIBLE);
        }
        setNextGameImage();
        setPrevGameImage();
        // Shows the question's difficulty, which updateGamePreferences adds to the points total
        // when it is solved, after the hints label.
        pointInfoText.setText(getString(R.string.hints)+": +"+question.getDifficulty());
        setCongratsText();
    }

    private void setCongratsText() {
        // Picks one of four messages, index 1 to 4, that varies with difficulty and position:
        // difficulty 2 at index 5 gives (2 + 5) % 4 + 1 = 4.
        int index = (question.getDifficultyInt() + gameApplication.getSelectedQuestionIndex()) % 4 + 1;
        String key = "congrats_text_difficulty_"+question.getDifficulty()+"_index_"+index;
        Log.v("GuessPuzzleActivity", "key "+ key);
        int keyId = AppHelper.getResId(key,R.string.class);
        String message;
        // getResId returns -1 when no string resource has that name, and the fixed text is used
        // then.
        if(keyId != -1){
            message = getResources().getString(keyId);
        }
        else{
            message = "COOL";
        }
        congratsText.setText(message+"!");
    }


    @Override
    protected void onResume() {
        // Re-reads the balance each time the screen returns, for example after PlayStoreActivity
        // started by startPlayStoreActivity.
        super.onResume();
        updateHintLogoText();
    }

    /**
     * Looks up every view and attaches the listeners; must run after setContentView and before
     * anything touches these fields.
     */
    private void init() {
        cancelButton = findViewById(R.id.btnCancel);
        removeALetterLayout = findViewById(R.id.layoutRemoveALatterHint);
        headerText = findViewById(R.id.txtHeader);
        congratsText = findViewById(R.id.txtCongratsText);
        pointInfoText = findViewById(R.id.txtPointsInfo);
        nextQuestionIcon = findViewById(R.id.imgNextGameImage);
        prevQuestionIcon = findViewById(R.id.imgPrevGameImage);
        layoutGetClues = findViewById(R.id.layoutGetClues);
        layoutHint = findViewById(R.id.layoutHint);
        layoutNextGame = findViewById(R.id.layoutNextGame);
        layoutPrevGame = findViewById(R.id.layoutPrevGame);
        footerAdvanced = findViewById(R.id.footerAdvanced);
        answerFrame = findViewById(R.id.answerFrame);
        logoHintText = findViewById(R.id.txtLogoHint);
        backButton = findViewById(R.id.btnBack);
        logoCountImageView = findViewById(R.id.imgLogoCount);
        hintCountImageView = findViewById(R.id.imgHintCount);
        imgBuyHints = findViewById(R.id.imgBuyHints);
        imgShowClue1 = findViewById(R.id.imgShowClue1);
        imgShowClue2 = findViewById(R.id.imgShowClue2);
        showFullAnswerImageView = findViewById(R.id.imgShowFullAnswer);
        showACorrectLetterImageView = findViewById(R.id.imgShowACorrectLatter);
        removeSomeLetterImageView = findViewById(R.id.imgRemoveSomeLatter);
        questionIcon = findViewById(R.id.imgQuestionIcon);
        logoCountImageView.setOnClickListener(logoHintCountClickListener);
        hintCountImageView.setOnClickListener(logoHintCountClickListener);
        backButton.setOnClickListener(backButtonClickListener);
        showFullAnswerImageView.setOnClickListener(showFullAnswerClickListener);
        showACorrectLetterImageView.setOnClickListener(showACorrectLetterClickListener);
        imgBuyHints.setOnClickListener(buyHintsOnClickListener);
        imgShowClue1.setOnClickListener(showClue1OnClickListener);
        imgShowClue2.setOnClickListener(showClue2OnClickListener);
        removeSomeLetterImageView.setOnClickListener(removeSomeLetterClickListener);
        layoutPrevGame.setOnClickListener(prevQuestionClickListener);
        layoutNextGame.setOnClickListener(nextQuestionClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        answerButton1 = findViewById(R.id.btnAnswer1);
        answerButton2 = findViewById(R.id.btnAnswer2);
        answerButton3 = findViewById(R.id.btnAnswer3);
        answerButton4 = findViewById(R.id.btnAnswer4);
        answerButton5 = findViewById(R.id.btnAnswer5);
        answerButton6 = findViewById(R.id.btnAnswer6);
        answerButton7 = findViewById(R.id.btnAnswer7);
        answerButton8 = findViewById(R.id.btnAnswer8);
        answerButton9 = findViewById(R.id.btnAnswer9);
        answerButton10 = findViewById(R.id.btnAnswer10);
        answerButton11 = findViewById(R.id.btnAnswer11);
        answerButton12 = findViewById(R.id.btnAnswer12);
        answerButton13 = findViewById(R.id.btnAnswer13);
        answerButton14 = findViewById(R.id.btnAnswer14);
    }


    /**
     * Lays the answer out over two rows of ten boxes: btn1Frame2 to btn10Frame2 for row one and
     * btn11Frame2 to btn20Frame2 for row two. A space in a row becomes an invisible box that keeps
     * the gap, and unused positions are set to GONE.
     */
    private void showGuessBoxes() {
        answerButtons = new ArrayList<Button>();
        char[] answerChars = question.getAnswer().toCharArray();
        Log.v("GuessPuzzleActivity", "answer_text "+question.getAnswer());
        Log.v("GuessPuzzleActivity", "answerChars length "+answerChars.length);
        // Words are packed onto row one while the joined text stays within ten characters.
        String[] splitAnswerTexts = question.getAnswer().split(" ");
        String  firstLine, secondLine;
        // Answers are split over two rows of at most 10 boxes each
        if(splitAnswerTexts.length == 4){
            // For "THE BIG RED DOG": "THE BIG RED" is 11 characters, so row one becomes "THE BIG"
            // (7) and row two "RED DOG".
            firstLine = splitAnswerTexts[0]+" "+splitAnswerTexts[1]+" "+splitAnswerTexts[2];
            if(firstLine.length() > 10) {
                firstLine = splitAnswerTexts[0]+" "+splitAnswerTexts[1];
                if(firstLine.length() > 10) {
                    firstLine = splitAnswerTexts[0];
                    secondLine = splitAnswerTexts[1]+" "+splitAnswerTexts[2]+" "+splitAnswerTexts[3];
                }
                else{
                    secondLine = splitAnswerTexts[2]+" "+splitAnswerTexts[3];
                }
            }
            else {
                secondLine = splitAnswerTexts[3];
            }

            answerString=splitAnswerTexts[0]+splitAnswerTexts[1]+splitAnswerTexts[2]+splitAnswerTexts[3];
        }
        else if(splitAnswerTexts.length  == 3){
            // For "NEW YORK CITY": "NEW YORK" is 8 characters, so it stays on row one and "CITY"
            // goes to row two.
            firstLine = splitAnswerTexts[0]+" "+splitAnswerTexts[1];
            if(firstLine.length() > 10) {
                firstLine = splitAnswerTexts[0];
                secondLine = splitAnswerTexts[1]+" "+splitAnswerTexts[2];
            }
            else {
                secondLine = splitAnswerTexts[2];
            }
            answerString=splitAnswerTexts[0]+splitAnswerTexts[1]+splitAnswerTexts[2];
        }
        else if(splitAnswerTexts.length  == 2){
            firstLine = splitAnswerTexts[0];
            secondLine = splitAnswerTexts[1];
            answerString=splitAnswerTexts[0]+splitAnswerTexts[1];
        }
        else{
            firstLine = splitAnswerTexts[0];
            secondLine = "";
            answerString= splitAnswerTexts[0];
        }
        int i;
        Button answerBox;
        int answerBoxId;
        // Boxes of a solved question show their letter and get no listener or answerList entry;
        // unsolved boxes start empty and get both, so answerList grows in the same order as
        // answerString.
        for ( i = 0; i < firstLine.length(); i++) {
            answerBoxId = AppHelper.getResId("btn"+(i+1)+"Frame2",R.id.class);
            answerBox = findViewById(answerBoxId);
            answerBox.setVisibility(View.VISIBLE);
            answerBox.setTextColor(Color.WHITE);
            if(firstLine.charAt(i) == ' '){
                answerBox.setVisibility(View.INVISIBLE);
            }
            else{
                answerButtons.add(answerBox);
                if (question.isAnswered(getApplicationContext())) {
                    answerBox.setText("" + firstLine.charAt(i));
                } else {
                    answerBox.setText("");
                    answerBox.setOnClickListener(answerButtonOnClickListener);
                    answerList.add(new ButtonData(answerBoxId));
                }
            }
        }
        String idString;
        // i continues from the end of row one, hiding the remaining boxes up to the tenth.
        while ( i<10) {
            idString = "btn"+(i+1)+"Frame2";
            answerBox = findViewById(AppHelper.getResId(idString,R.id.class));
            answerBox.setVisibility(View.GONE);
            i++;
        }

        // Row-two boxes are numbered from 11, so position i in the row maps to btn(i + 11)Frame2.
        for ( i = 0; i < secondLine.length(); i++) {
            answerBoxId = AppHelper.getResId("btn"+(i+11)+"Frame2",R.id.class);
            answerBox = findViewById(answerBoxId);
            answerBox.setVisibility(View.VISIBLE);
            answerBox.setTextColor(Color.WHITE);
            if(secondLine.charAt(i) == ' '){
                answerBox.setVisibility(View.INVISIBLE);
            }
            else {
                answerButtons.add(answerBox);
                if (question.isAnswered(getApplicationContext())) {
                    answerBox.setText("" + secondLine.charAt(i));
                } else {
                    answerBox.setText("");
                    answerBox.setOnClickListener(answerButtonOnClickListener);
                    answerList.add(new ButtonData(answerBoxId));
                }
            }
        }
        // Same hiding of unused positions for row two, continuing from the end of the second line.
        while (i < 10) {
            idString = "btn"+(i+11)+"Frame2";
            answerBox = findViewById(AppHelper.getResId(idString,R.id.class));
            answerBox.setVisibility(View.GONE);
            i++;
        }
    }

    /**
     * A clue icon is shown only when that clue text is non-null and non-empty; INVISIBLE rather
     * than GONE keeps the footer layout stable.
     */
    private void showClueButtons(){
        if(question.getClue1() != null && !question.getClue1().equals(""))
            imgShowClue1.setVisibility(View.VISIBLE);
        else
            imgShowClue1.setVisibility(View.INVISIBLE);
        if(question.getClue2() != null && !question.getClue2().equals(""))
            imgShowClue2.setVisibility(View.VISIBLE);
        else
            imgShowClue2.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks empty boxes with the hint style so the player can see which box the revealed letter
     * may go to; filled boxes keep the placeholder.
     */
    private void changeAnswerButtonToBulb(){
        removeALetterLayout.setVisibility(View.VISIBLE);
        for (int i=0;i<answerButtons.size();i++){
            Button answerButton=answerButtons.get(i);
            String str=answerButton.getText().toString();
            if(str == null || str.trim().length() ==0) {
                answerButton.setBackgroundResource(R.drawable.answer_hint_button_style);
            }
            else{
                answerButton.setBackgroundResource(R.drawable.bkg_placeholder);
            }
        }
    }

    /**
     * Restores the placeholder background on every box and hides the reveal prompt.
     */
    private void changeAnswerButtonToNormal(){
        removeALetterLayout.setVisibility(View.INVISIBLE);
        for (int i=0;i<answerButtons.size();i++) {
            Button answerButton = answerButtons.get(i);
            answerButton.setBackgroundResource(R.drawable.bkg_placeholder);
        }
    }



    /**
     * The picture comes from assets: the answer is lowercased and spaces become underscores, so
     * "New York" loads images/new_york.png.
     */
    private void optionsSettings() {
        question.setImagename(question.getAnswer().toLowerCase());
        Bitmap bitmap=AppHelper.getImageFromAssets(this, ("images/"+ question.getAnswer().toLowerCase()+".png").replace(" ","_"));
        questionIcon.setImageBitmap(bitmap);

        // Each character of the options string goes on option button N, counted from 1 in string
        // order; buttons past the string's length are not changed here.
        char[] options = question.getOptions().toCharArray();
        int i = 0;
        Button optionButton;
        for (char option : options) {
            optionButton = findViewById(AppHelper.getResId("btnAnswer"+(i+1),R.id.class));
            optionButton.setVisibility(View.VISIBLE);
            optionButton.setText(""+option);
            optionButton.setOnClickListener(optionButtonOnClickListener);
            i++;
        }

    }

    /**
     * Two cases: an empty box does something only in reveal mode, and a filled box gives its
     * letter back to the option it came from.
     */
    public void processAnswerButtonClicked(Button btn, int position) {
        if(btn.getText().toString() == null || btn.getText().toString().length() ==0) {
            Log.v("GuessPuzzleActivity", "processAnswerButtonClicked else part");
            // Reveal mode: the box gets answerString's letter at this index, which matches because
            // answerList and answerString share order. The box turns green, 3 hints are taken from
            // the balance and added to the used total, and the guess is checked, since this letter
            // may complete it.
            if (isShowCorrectLetterOpen) {
                Log.v("GuessPuzzleActivity", "processAnswerButtonClicked in if part");
                btn.setTextColor(Color.GREEN);
                btn.setText(""+answerString.charAt(position));
                answerList.get(position).setC(answerString.charAt(position));
                changeAnswerButtonToNormal();
                AppHelper.SavePreferencesIntegerValue("TotalNoOfHintWon", AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext()) - 3, getApplicationContext());
                AppHelper.SavePreferencesIntegerValue("TotalNoOfUsedHint", AppHelper.getIntegerPreferences("TotalNoOfUsedHint", 0, getApplicationContext()) + 3, getApplicationContext());
                updateHintLogoText();
                isShowCorrectLetterOpen=false;
                checkAnswerAvailability();
                // Counted in the session as hint_4, adding 4 to totalHintsUsed.
                gameSessionUpdateHints("hint_4", 4);
            }
        }
        else {
                Log.v("GuessPuzzleActivity", "processAnswerButtonClicked if part");
            // Letters revealed by a hint are green and cannot be removed
            if(btn.getTextColors().getDefaultColor() == Color.GREEN)
                return;
            // The first character decides; '\0' and space count as empty.
            char data = btn.getText().toString().charAt(0);
            if (data != '\0' && data !=' ') {
                // Clears the matching entry, shows the option button that supplied the letter
                // again, and resets the link to -1.
                for (int i = 0; i < answerList.size(); i++) {
                    ButtonData buttonData = answerList.get(i);
                    if (btn.getId() == buttonData.getButtonId()) {
                        answerList.get(i).setC('\0');
                        btn.setText("");
                        Button ansBtn = findViewById(answerList.get(i).getAssociatedButtonId());
                        ansBtn.setVisibility(View.VISIBLE);
                        answerList.get(i).setAssociatedButtonId(-1);
                    }
                }
            }

        }
    }

    /**
     * Leaves reveal mode without charging; the cost is only taken when a box is actually revealed.
     */
    private void cancelButtonClick(){
        isShowCorrectLetterOpen = false;
        changeAnswerButtonToNormal();
    }

    /**
     * Any option tap ends reveal mode first, so choosing a letter cancels a pending hint.
     */
    public void processOptionButtonClicked(Button btn) {
        isShowCorrectLetterOpen=false;
        changeAnswerButtonToNormal();
            Log.v("GuessPuzzleActivity", "button clicked "+ btn);
            char c = btn.getText().toString().charAt(0);
            Log.v("GuessPuzzleActivity", "c "+c);
            // Only the first empty entry is filled; if every box is full, nothing is placed and
            // the option stays visible.
            for (int i = 0; i < answerList.size(); i++) {
                if (answerList.get(i).getC() == '\0') {
                    Log.v("GuessPuzzleActivity", "in if "+answerList.get(i).toString());
                    answerList.get(i).setC(c);
                    Button ansBtn = findViewById(answerList.get(i).getButtonId());
                    ansBtn.setText(""+c);
                    answerList.get(i).setAssociatedButtonId(btn.getId());
                    btn.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        // Runs after each tap, so the guess is evaluated as soon as the last box is filled.
        checkAnswerAvailability();
    }
    /**
     * Writes every letter of answerString into the entries in order; this relies on answerList
     * having one entry per letter, as it does for an unsolved question. The option buttons and
     * their links are not changed.
     */
    public void fillAllAnswer(){
        for (int i = 0;i < answerList.size();i++) {
            char c = answerString.charAt(i);
            answerList.get(i).setC(c);
            Button ansBtn = findViewById(answerList.get(i).getButtonId());
            ansBtn.setText(""+c);
        }
        // With every box filled correctly, this call completes the solve and grants the rewards.
        checkAnswerAvailability();
    }
    /**
     * Hides all option buttons, then shows one per letter of the answer. For a repeated letter the
     * search skips buttons already shown, so "TOOL" gets a T, two O buttons and an L.
     */
    public void removeOtherLetters() {
        char[] options = question.getOptions().toCharArray();
        int i = 0;
        Button optionButton;
        for (char option : options) {
            optionButton = findViewById(AppHelper.getResId("btnAnswer"+(i+1),R.id.class));
            optionButton.setVisibility(View.INVISIBLE);
            i++;
        }
        // Show again one option button for each letter of the answer
        for(int location=0;location<answerString.length();location++) {
            char letter = answerString.charAt(location);
            for(int optionIndex=0;optionIndex<options.length;optionIndex++){
                if(options[optionIndex]==letter){
                    optionButton = findViewById(AppHelper.getResId("btnAnswer"+(optionIndex +1),R.id.class));
                    if(optionButton.getVisibility() == View.INVISIBLE) {
                        optionButton.setVisibility(View.VISIBLE);
                        break;}
                }
            }
        }
    }
    public void showClue(int clueNbr)
    {
        // Any number other than 1 selects the second clue.
        String clueText = clueNbr == 1 ? question.getClue1(): question.getClue2();
        showClueDialog(clueText);
    }

    /**
     * Displays the clue text centred, sized to its content; tapping outside also closes it.
     */
    private void showClueDialog(String clueText) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_clue_dialog_layout);
        Window windowDialog = dialog.getWindow();
        windowDialog.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        windowDialog.setGravity(Gravity.CENTER);
        Button continueButton = dialog.findViewById(R.id.btnContinue);
        TextView clueTextTextView = dialog.findViewById(R.id.clue_text);
        clueTextTextView.setText(clueText);
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clue was paid for when it was confirmed, so Continue only closes it.
                dialog.dismiss();
                updateHintLogoText();
                AppHelper.normalButtonClickSound(getApplicationContext());
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Joins the letters placed so far and judges the guess only when that count equals the answer
     * length. With answer "NEWYORK" and six boxes filled, the key has 6 characters and nothing
     * happens.
     */
    public void checkAnswerAvailability() {
        String answerKey = "";
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).getC() != '\0' && answerList.get(i).getC() !=' ') {
                answerKey += answerList.get(i).getC();
            }
        }
        if(answerKey.length() == answerString.length()){
            // A correct guess counts a solve in the session and logs the solved event every time,
            // but rewards are granted only on the first solve of this question.
            if( answerKey.equals(answerString) ) {
                AppHelper.rightAnswerSound(getApplicationContext());
                gameSessionInfo.puzzlesSolved++;
                updateSession();
                String event = "puzzle_"+question.getQuestionID()+"_solved";
                firebaseAnalytics.logEvent(event, null);
                Log.d(TAG, event);
                if (question.isAnswered(getApplicationContext()) == false) {
                    question.saveIsAnswered(true, getApplicationContext());
                    updateGamePreferences();
                    updateCorrectAnswerUI();
                }
            }
            else {
                AppHelper.wrongAnswerSound(getApplicationContext());
                Toast.makeText(getApplicationContext(), "Wrong Answer!", Toast.LENGTH_LONG).show();
            }
            // Every complete guess, right or wrong, adds one to the stored number of guess tries.
            AppHelper.SavePreferencesIntegerValue("TotalNoOfGuessTries", AppHelper.getIntegerPreferences("TotalNoOfGuessTries", 0, getApplicationContext())+1, getApplicationContext());
        }
    }

    /**
     * Slides the remove-letter icon 100 pixels left while hidden and posts a message one second
     * later; animationOnView1 slides it back by the same 100 pixels and shows it.
     */
    public void animationOnView() {
        removeSomeLetterImageView.setVisibility(View.INVISIBLE);
        removeSomeLetterImageView.animate().translationXBy(-100f).start();
        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
    }
    public void animationOnView1(){
        removeSomeLetterImageView.setVisibility(View.VISIBLE);
        removeSomeLetterImageView.animate().translationXBy(100f).start();
    }
    /**
     * Formats the chosen balance into the header text, using the same defaults as the code that
     * spends and earns it.
     */
    private void updateHintLogoText(){
        String data;
        if(selectedUpImage == LOGO_IMAGE) {
            int count = AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext());
            data = getString(R.string.no_of_logos, count);
            logoHintText.setText(data);
        }
        else{
            int count = AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext());
            data = getString(R.string.no_of_hints, count);
            logoHintText.setText(data);
        }
    }

    /**
     * First-solve rewards: one hint, one logo overall and per level, and points equal to the
     * difficulty, added to both the overall and the per-level total.
     */
    private void updateGamePreferences(){
        int totalHintWon = AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext());
        int totalLogoWon = AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext());
        AppHelper.SavePreferencesIntegerValue("TotalNoOfHintWon", totalHintWon+1, getApplicationContext());
        AppHelper.SavePreferencesIntegerValue("TotalNoOfLogoWon", totalLogoWon+1, getApplicationContext());
        updateHintLogoText();
        String key = "TotalNoOfLogoToWonInLevel" + levelNo;
        totalLogoWon = AppHelper.getIntegerPreferences(key, 0, getApplicationContext());
        AppHelper.SavePreferencesIntegerValue(key, totalLogoWon+1, getApplicationContext());


        int totalPointWon = AppHelper.getIntegerPreferences("TotalNoOfPointWon", 0, getApplicationContext());
        int pointReceived = question.getDifficultyInt();
        AppHelper.SavePreferencesIntegerValue("TotalNoOfPointWon", totalPointWon+pointReceived, getApplicationContext());
        key = "TotalNoOfPointToWonInLevel" + levelNo;
        totalPointWon = AppHelper.getIntegerPreferences(key, 0, getApplicationContext());
        AppHelper.SavePreferencesIntegerValue(key, totalPointWon+pointReceived, getApplicationContext());
        // Must follow the logo increment above, because updateGameTotals reads the new total to
        // decide unlocks.
        updateGameTotals();
    }

    /**
     * Switches to the solved layout without rebuilding the screen.
     */
    private void updateCorrectAnswerUI() {
        answerFrame.setVisibility(View.INVISIBLE);
        footerAdvanced.setVisibility(View.VISIBLE);
        layoutGetClues.setVisibility(View.INVISIBLE);
        layoutHint.setVisibility(View.INVISIBLE);
        congratsText.setVisibility(View.VISIBLE);
    }

    private void openLevelUpDialog(int level) {
        // Recorded in the session before the dialog opens, so the flag is stored even if the
        // dialog is dismissed.
        gameSessionInfo.nextLevelReached = true;
        updateSession();
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.level_unlock_dialog_layout);
        Window windowDialog = dialog.getWindow();
        windowDialog.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        windowDialog.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        TextView levelText = dialog.findViewById(R.id.txtLevelUpNo);
        String text = getString(R.string.level_no_unlocaked_text, level);
        levelText.setText(text);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button continueButton = dialog.findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown when the balance is below a hint's cost; OK opens the store, and Cancel only closes
     * the dialog.
     */
    private void openRunningOutOfHintDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.running_out_of_hint_dialog_layout);
        Window windowDialog = dialog.getWindow();
        windowDialog.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        windowDialog.setGravity(Gravity.CENTER);
        Button okButton = dialog.findViewById(R.id.btnOk);
        Button cancelButton = dialog.findViewById(R.id.btnCancel);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppHelper.normalButtonClickSound(getApplicationContext());
                startPlayStoreActivity();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private OnClickListener nextQuestionClickListener = new OnClickListener() {


        // Moves on only if a next question exists in this level; the new screen is started with
        // the extras initQuestionData and createSessionInfo read, and this one is finished so the
        // back stack does not grow.
        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            // Counted before the session info is put into the intent, so the next screen
            // gets the new count.
            gameSessionInfo.puzzlesPlayed++;
            updateSession();
            int questionPosition = gameApplication.getSelectedQuestionIndex() + 1;
            if (questionPosition < level.getQuestions().size()) {
                gameApplication.setSelectedQuestionIndex(questionPosition);
                Intent intent = new Intent(GuessPuzzleActivity.this, GuessPuzzleActivity.class);
                intent.putExtra("levelNo", levelNo);
                intent.putExtra("questionPosition", questionPosition);
                intent.putExtra("stl-session", session);
                intent.putExtra(GAME_INFO, gameSessionInfo);
                startActivity(intent);
                finish();
            }
        }
    };

    private OnClickListener prevQuestionClickListener = new OnClickListener() {


        // Mirror of the next handler: it goes to the previous index, and only when that index is
        // not below 0.
        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            // Counted before the session info is put into the intent, so the next screen
            // gets the new count.
            gameSessionInfo.puzzlesPlayed++;
            updateSession();
            int questionPosition = gameApplication.getSelectedQuestionIndex()-1;
            if (questionPosition >= 0){
                gameApplication.setSelectedQuestionIndex(questionPosition);
                Intent intent = new Intent(GuessPuzzleActivity.this, GuessPuzzleActivity.class);
                intent.putExtra("levelNo", levelNo);
                intent.putExtra("questionPosition",questionPosition);
                intent.putExtra("stl-session", session);
                intent.putExtra(GAME_INFO, gameSessionInfo);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * The full-answer, correct-letter and remove-letter icons each open a dialog that checks the
     * balance first.
     */
    private OnClickListener showFullAnswerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            openShowFullAnswerDialog();
        }
    };
    private OnClickListener showACorrectLetterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            openShowACorrectLetterDialog();
        }
    };
    private OnClickListener removeSomeLetterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            openRemoveLetterWhichIsNotPartOfQuestionDialog();
        }
    };
    private OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            cancelButtonClick();
        }
    };

    /**
     * Closes the puzzle screen; the session info is stored by onPause.
     */
    private OnClickListener backButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            finish();
        }
    };


    private View.OnClickListener buyHintsOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            startPlayStoreActivity();
        }
    };


    private OnClickListener showClue1OnClickListener = new OnClickListener() {
        //Show one clue you get in game
        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            openClueRequestDialog(1);
        }
    };
    private OnClickListener showClue2OnClickListener = new OnClickListener() {
        //Show one clue you get in game
        @Override
        public void onClick(View v) {
            AppHelper.normalButtonClickSound(getApplicationContext());
            openClueRequestDialog(2);
        }
    };

    /**
     * Refreshes the header with the current hint balance, then opens the store.
     */
    private OnClickListener logoHintCountClickListener = new OnClickListener() {
        //Show no of hint you get in game
        @Override
        public void onClick(View v) {
                String str = getString(R.string.no_of_hints, AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext()));
                logoHintText.setText(str);
                AppHelper.normalButtonClickSound(getApplicationContext());
                startPlayStoreActivity();

        }
    };

    /**
     * Adds num to totalHintsUsed and increments the count for this hint key. A missing key yields
     * null, which throws on unboxing and is caught, so the first use of "hint_1" is stored as 1.
     */
    private void gameSessionUpdateHints(String hint, int num) {
        gameSessionInfo.totalHintsUsed += num;
        int count = 0;
        try {
            count = gameSessionInfo.hintsUsed.get(hint);
        }
        catch(NullPointerException e){}
        gameSessionInfo.hintsUsed.put(hint, count+1);
        updateSession();
    }

    /**
     * startedStore is incremented before the info is put in the intent so the store screen gets
     * the new count; this screen stays open underneath.
     */
    private void startPlayStoreActivity() {
        gameSessionInfo.startedStore++;
        Intent intent = new Intent(this, PlayStoreActivity.class);
        intent.putExtra("stl-session", session);
        intent.putExtra(GAME_INFO, gameSessionInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
    }

    /**
     * Needs a balance of at least 3. Confirming only enters reveal mode, and the hints are charged
     * later in processAnswerButtonClicked when a box is tapped.
     */
    private void openShowACorrectLetterDialog() {
        int totalHintWon = AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext());
        Log.v(GuessPuzzleActivity.TAG, "Total No Of Hint Before open Show Correct Latter Dialog "+totalHintWon);
        if(totalHintWon < 3)
        {
            openRunningOutOfHintDialog();
        }else
        {
            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.show_a_correct_letter_dialog_layout);
            Window windowDialog = dialog.getWindow();
            windowDialog.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            windowDialog.setGravity(Gravity.CENTER);
            Button okButton = dialog.findViewById(R.id.btnOk);
            Button cancelButton = dialog.findViewById(R.id.btnCancel);
            okButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AppHelper.normalButtonClickSound(getApplicationContext());
                    changeAnswerButtonToBulb();
                    isShowCorrectLetterOpen = true;
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    changeAnswerButtonToNormal();
                    isShowCorrectLetterOpen = false;
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Needs a balance of at least 4. Confirming removes the spare letters, takes 4 from the
     * balance, adds 4 to the used total, and records hint_3 in the session with 15 added to
     * totalHintsUsed.
     */
    private void openRemoveLetterWhichIsNotPartOfQuestionDialog() {
        int totalHintWon = AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext());
        Log.v(GuessPuzzleActivity.TAG, "Total No Of Hint Before open Remove Latter Dialog "+totalHintWon);
        if(totalHintWon <4)
        {
            openRunningOutOfHintDialog();
        }
        else
        {
            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.remove_latter_not_part_of_question_dialog_layout);
            Window windowDialog = dialog.getWindow();
            windowDialog.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            windowDialog.setGravity(Gravity.CENTER);
            Button okButton = dialog.findViewById(R.id.btnOk);
            Button cancelButton = dialog.findViewById(R.id.btnCancel);
            okButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    removeOtherLetters();
                    AppHelper.SavePreferencesIntegerValue("TotalNoOfHintWon", AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext())-4, getApplicationContext());
                    AppHelper.SavePreferencesIntegerValue("TotalNoOfUsedHint", AppHelper.getIntegerPreferences("TotalNoOfUsedHint", 0, getApplicationContext())+4, getApplicationContext());
                    updateHintLogoText();
                    AppHelper.explosionSound(getApplicationContext());
                    gameSessionUpdateHints("hint_3", 15);
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Needs a balance of at least 15. Confirming fills every box, which solves the puzzle through
     * checkAnswerAvailability, and then takes 15 from the balance.
     */
    private void openShowFullAnswerDialog() {
        int totalHintWon = AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext());
        Log.v(GuessPuzzleActivity.TAG, "Total No Of Hint Before open Show Full Answer Dialog "+totalHintWon);
        if(totalHintWon <15)
        {
            openRunningOutOfHintDialog();
        }
        else{
            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.show_full_answer_dialog_layout);
            Window windowDialog = dialog.getWindow();
            windowDialog.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            windowDialog.setGravity(Gravity.CENTER);
            Button okButton = dialog.findViewById(R.id.btnOk);
            Button cancelButton = dialog.findViewById(R.id.btnCancel);
            okButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    fillAllAnswer();
                    AppHelper.SavePreferencesIntegerValue("TotalNoOfHintWon", AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext())-15, getApplicationContext());
                    AppHelper.SavePreferencesIntegerValue("TotalNoOfUsedHint", AppHelper.getIntegerPreferences("TotalNoOfUsedHint", 0, getApplicationContext())+15, getApplicationContext());
                    updateHintLogoText();
                    gameSessionUpdateHints("hint_5", 15);
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Needs a balance of at least 4. Confirming shows the clue, takes 4 from the balance, and
     * records hint_1 or hint_2 in the session depending on clueNbr.
     */
    private void openClueRequestDialog(final int clueNbr) {
        int totalHintWon = AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext());
        Log.v(GuessPuzzleActivity.TAG, "Total No Of Hint Before open Remove Letter Dialog "+totalHintWon);
        if(totalHintWon <4)
        {
            openRunningOutOfHintDialog();
        }
        else
        {
            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.show_clue_request_dialog_layout);
            Window windowDialog = dialog.getWindow();
            windowDialog.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            windowDialog.setGravity(Gravity.CENTER);
            Button okButton = dialog.findViewById(R.id.btnOk);
            Button cancelButton = dialog.findViewById(R.id.btnCancel);
            okButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showClue(clueNbr);
                    AppHelper.SavePreferencesIntegerValue("TotalNoOfHintWon", AppHelper.getIntegerPreferences("TotalNoOfHintWon", AppConstant.TOTAL_NO_OF_HINTS_WON_DEFAULT, getApplicationContext())-4, getApplicationContext());
                    AppHelper.SavePreferencesIntegerValue("TotalNoOfUsedHint", AppHelper.getIntegerPreferences("TotalNoOfUsedHint", 0, getApplicationContext())+4, getApplicationContext());
                    updateHintLogoText();
                    AppHelper.normalButtonClickSound(getApplicationContext());
                    gameSessionUpdateHints("hint_"+clueNbr, 4);
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Waits one second, then posts an empty message to handler; if interrupted it prints the trace
     * and still posts.
     */
    class ShowViewThread extends Thread{

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * A level is unlocked once the logos won reach its noOfGameForUnlockLevel. The logo that
     * reaches it opens the level-up dialog.
     */
    private void updateGameTotals() {
        // Example: thresholds 0, 10 and 25 with 10 logos won give 2 unlocked levels, and the
        // dialog opens for the level whose threshold is 10.
        int totalLogoWon = AppHelper.getIntegerPreferences("TotalNoOfLogoWon", AppConstant.TOTAL_NO_OF_PUZZLES_WON_DEFAULT, getApplicationContext());
        int unlockedLevels = 0;
        for (LevelData levelData : gameApplication.getGameLevelDefinitions().getLevels()) {
            if (totalLogoWon >= levelData.getNoOfGameForUnlockLevel()) {
                unlockedLevels++;
            }
            if (totalLogoWon == levelData.getNoOfGameForUnlockLevel()) {
                openLevelUpDialog(levelData.getLevelNo());
            }
        }
        AppHelper.SavePreferencesIntegerValue("TotalNoOfUnlockedLevels", unlockedLevels, getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the latest counters on the session whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        updateSession();
    }


    /**
     * Called after every counter change so the session holds the current info.
     */
    private void updateSession(){
        session.setSession(gameSessionInfo);
    }

    private void setNextGameImage() {
    }

    private void setPrevGameImage() {
    }

    /**
     * Page name reported to BaseActivity for this screen.
     */
    @Override
    public String getPage() {
        return "puzzle";
    }

    /**
     * A fling with the end point left of the start goes to the next question, and one to the right
     * goes to the previous question, each with its own transition. Unlike the footer buttons, it
     * does not increment puzzlesPlayed, and a fling with equal x does nothing.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {

            if(event2.getX() < event1.getX()){
                int questionIndex= gameApplication.getSelectedQuestionIndex() + 1;
                if (questionIndex < level.getQuestions().size()) {
                    gameApplication.setSelectedQuestionIndex(questionIndex);
                    Intent intent = new Intent(GuessPuzzleActivity.this, GuessPuzzleActivity.class);
                    intent.putExtra("levelNo", levelNo);
                    intent.putExtra("questionPosition", questionIndex);
                    intent.putExtra("stl-session", session);
                    intent.putExtra(GAME_INFO, gameSessionInfo);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_push_up_left, R.anim.activity_push_up_right);
                    finish();
                }
            }
            if(event2.getX() > event1.getX()){
                int questionIndex= gameApplication.getSelectedQuestionIndex() - 1;
                if ( questionIndex >= 0) {
                    gameApplication.setSelectedQuestionIndex(questionIndex);
                    Intent intent = new Intent(GuessPuzzleActivity.this, GuessPuzzleActivity.class);
                    intent.putExtra("levelNo", levelNo);
                    intent.putExtra("questionPosition", questionIndex);
                    intent.putExtra("stl-session", session);
                    intent.putExtra(GAME_INFO, gameSessionInfo);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_pop_left, R.anim.activity_pop_right);
                    finish();
                }
            }
            // The fling is reported as handled even when there is no question to move to.
            return true;
        }
    }



}
