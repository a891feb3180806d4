/*
 * Language picker with four selectable rows. On start it loads the saved language from
 * SharedPrefUtil into the shared UpdateStatistics.SELECTEDLANGUAGE and highlights its row. Tapping
 * a row replaces that shared value and moves the highlight. Submit saves the value, opens
 * LoginActivity or MerchantFacingActivity depending on the caller's extra, and closes every
 * activity in the task. The three highlight helpers take the selected row's view first and give
 * the other three the unselected style.
 */
package com.quasario.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.Util.TypefaceUtility;
import com.quasario.merchant.Util.UpdateStatistics;

public class SelectLanguageActivity extends BaseActivity {
    @BindView(R.id.labelLangEng)
    TextView txtLangEng;
    @BindView(R.id.labelLangJapan)
    TextView txtLangJapan;
    @BindView(R.id.labelLangChinese)
    TextView txtLangChinese;
    @BindView(R.id.labelLangCzech)
    TextView txtLangCzech;

    @BindView(R.id.lay_LangEng)
    LinearLayout layLangEng;
    @BindView(R.id.lay_LangJapan)
    LinearLayout layLangJapan;
    @BindView(R.id.lay_LangChinese)
    LinearLayout layLangChinese;
    @BindView(R.id.lay_LangCzech)
    LinearLayout layLangCzech;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    private ImageView imgLangEng;
    private ImageView imgLangJappan;
    private ImageView imgLangChinese;
    private ImageView imgLangCzech;
    private Button mSubmitBttn;

    /**
     * Stays empty when the screen is opened without extras, which sends submit to
     * MerchantFacingActivity.
     */
    String languageFrom = "";

    /**
     * Intent extra key written by newIntent and read in onCreate.
     */
    public static final String EXTRA_LANGUAGE_FROM = "language_from";

    /**
     * Passing "Login", in any case, makes submit return to LoginActivity instead of
     * MerchantFacingActivity.
     */
    public static Intent newIntent(Context context,String  from) {

      Intent i =  new Intent(context, SelectLanguageActivity.class);
        i.putExtra(EXTRA_LANGUAGE_FROM, from);
        return i;
    }
    public static Intent newIntent(Context context) {

        return new Intent(context, SelectLanguageActivity.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        ButterKnife.bind(this);

        Intent itnt = getIntent();
        if (itnt != null && getIntent().getExtras()!= null) {
            languageFrom = itnt.getStringExtra(EXTRA_LANGUAGE_FROM);

        }


        // These views are looked up by hand rather than bound, and they must be assigned before
        // initLang uses them.
        imgLangEng = (ImageView) findViewById(R.id.imgLangEng);
        imgLangJappan = (ImageView) findViewById(R.id.imgLangJapan);
        imgLangChinese = (ImageView) findViewById(R.id.imgLangChinese);
        imgLangCzech = (ImageView) findViewById(R.id.imgLangCzech);
        mSubmitBttn = (Button) findViewById(R.id.buttonSubmit);

        Typeface font = Typeface.createFromAsset(getAssets(), QuasarioMerchant.REGULAR_FONT);
        TypefaceUtility.SetTypefaceOfView(mainLayout, font);

        initLang();

        // Each row click passes its language's resource string to selectLang, which matches it
        // back against the same string.
        layLangEng.setOnClickListener(view -> {
            selectLang(getResources().getString(R.string.langu_english));
        });

        layLangJapan.setOnClickListener(view -> {
            selectLang(getResources().getString(R.string.langu_jappanese));
        });

        layLangCzech.setOnClickListener(view -> {
            selectLang(getResources().getString(R.string.langu_czech));
        });

        layLangChinese.setOnClickListener(view -> {
            selectLang(getResources().getString(R.string.langu_chinese));
        });
        mSubmitBttn.setOnClickListener(view -> {
            updateDetails();
        });
    }

    /**
     * Saves the in-memory selection; if no row was tapped, this is the value initLang loaded.
     * finishAffinity after startActivity closes this screen and every one below it in the task, so
     * back does not return here.
     */
    void updateDetails() {
        SharedPrefUtil.setLanguage(this,UpdateStatistics.SELECTEDLANGUAGE);

        if(languageFrom.equalsIgnoreCase("Login")) {
            startActivity(new Intent(this, LoginActivity.class));
        }else  {
            startActivity(new Intent(this, MerchantFacingActivity.class));
        }
        finishAffinity();
    }

    @Override
    public void isNetworkcheck(boolean isNetwork) {

    }

    private void initLang() {


        // Each time the screen opens, the saved value overwrites the shared static, dropping any
        // selection that was tapped but never submitted.
        UpdateStatistics.SELECTEDLANGUAGE = SharedPrefUtil.getLanguage(this);

        System.out.println("SELECTEDLANGUAGE "+UpdateStatistics.SELECTEDLANGUAGE);

        // Comparisons are case-insensitive against the language strings. A saved value matching
        // none of English, Japanese or Czech falls to the last branch and highlights Chinese.
        if (UpdateStatistics.SELECTEDLANGUAGE.equalsIgnoreCase(getResources().getString(R.string.langu_english))) {

            hightlightItemsImage(imgLangEng, imgLangJappan, imgLangChinese, imgLangCzech);
            hightlightItemsTxt(txtLangEng, txtLangJapan, txtLangChinese, txtLangCzech);
            hightlightItemsLay(layLangEng, layLangJapan, layLangChinese, layLangCzech);
        } else if (UpdateStatistics.SELECTEDLANGUAGE.equalsIgnoreCase(getResources().getString(R.string.langu_jappanese))) {

            hightlightItemsImage(imgLangJappan, imgLangEng, imgLangChinese, imgLangCzech);
            hightlightItemsTxt(txtLangJapan, txtLangEng, txtLangChinese, txtLangCzech);
            hightlightItemsLay(layLangJapan, layLangEng, layLangChinese, layLangCzech);
        }

        else if (UpdateStatistics.SELECTEDLANGUAGE.equalsIgnoreCase(getResources().getString(R.string.langu_czech))) {

            // The Czech row comes first; the order of the other three does not matter, since they
            // all get the unselected style.
            hightlightItemsImage(imgLangCzech, imgLangJappan, imgLangEng, imgLangChinese);
            hightlightItemsTxt(txtLangCzech, txtLangJapan, txtLangEng, txtLangChinese);
            hightlightItemsLay(layLangCzech, layLangJapan, layLangEng, layLangChinese);

        }  else {

            hightlightItemsImage(imgLangChinese, imgLangJappan, imgLangEng, imgLangCzech);
            hightlightItemsLay(layLangChinese, layLangJapan, layLangEng, layLangCzech);
            hightlightItemsTxt(txtLangChinese, txtLangJapan, txtLangEng, txtLangCzech);

        }
    }

    /**
     * Stores the resource string rather than the argument, so the shared value always has the
     * resource's exact case; a string matching no language changes nothing.
     */
    private void selectLang(String langu) {
        if (langu.equalsIgnoreCase(getResources().getString(R.string.langu_english))) {
            UpdateStatistics.SELECTEDLANGUAGE = getResources().getString(R.string.langu_english);
            hightlightItemsImage(imgLangEng, imgLangJappan, imgLangChinese, imgLangCzech);
            hightlightItemsTxt(txtLangEng, txtLangJapan, txtLangChinese, txtLangCzech);
            hightlightItemsLay(layLangEng, layLangJapan, layLangChinese, layLangCzech);
        }
        else if (langu.equalsIgnoreCase(getResources().getString(R.string.langu_jappanese))) {
            UpdateStatistics.SELECTEDLANGUAGE = getResources().getString(R.string.langu_jappanese);
            hightlightItemsImage(imgLangJappan, imgLangEng, imgLangChinese, imgLangCzech);
            hightlightItemsTxt(txtLangJapan, txtLangEng, txtLangChinese, txtLangCzech);
            hightlightItemsLay(layLangJapan, layLangEng, layLangChinese, layLangCzech);

        } else if (langu.equalsIgnoreCase(getResources().getString(R.string.langu_czech))) {
            UpdateStatistics.SELECTEDLANGUAGE = getResources().getString(R.string.langu_czech);
            hightlightItemsImage(imgLangCzech, imgLangJappan, imgLangEng, imgLangChinese);
            hightlightItemsTxt(txtLangCzech, txtLangJapan, txtLangEng, txtLangChinese);
            hightlightItemsLay(layLangCzech, layLangJapan, layLangEng, layLangChinese);
        }else if (langu.equalsIgnoreCase(getResources().getString(R.string.langu_chinese))) {
            UpdateStatistics.SELECTEDLANGUAGE = getResources().getString(R.string.langu_chinese);
            hightlightItemsImage(imgLangChinese, imgLangJappan, imgLangEng, imgLangCzech);
            hightlightItemsLay(layLangChinese, layLangJapan, layLangEng, layLangCzech);
            hightlightItemsTxt(txtLangChinese, txtLangJapan, txtLangEng, txtLangCzech);
        }

    }


    /**
     * The first view is shown and the other three are set to INVISIBLE, which keeps their space in
     * the layout.
     */
    void hightlightItemsImage(ImageView imgLang1, ImageView imgLang2, ImageView imgLang3, ImageView imgLang4) {
        imgLang1.setVisibility(View.VISIBLE);
        imgLang2.setVisibility(View.INVISIBLE);
        imgLang3.setVisibility(View.INVISIBLE);
        imgLang4.setVisibility(View.INVISIBLE);
    }

    /**
     * The selected text turns white and the rest use textcolor_normal.
     */
    void hightlightItemsTxt(TextView txtLang1, TextView txtLang2, TextView txtLang3, TextView txtLang4) {
        txtLang1.setTextColor(getResources().getColor(R.color.white));
        txtLang2.setTextColor(getResources().getColor(R.color.textcolor_normal));
        txtLang3.setTextColor(getResources().getColor(R.color.textcolor_normal));
        txtLang4.setTextColor(getResources().getColor(R.color.textcolor_normal));
    }

    /**
     * The selected row gets the corporate-colour rounded background and the others get the
     * grey-border one.
     */
    void hightlightItemsLay(LinearLayout imgLayLang1, LinearLayout imgLayLang2, LinearLayout imgLayLang3, LinearLayout imgLayLang4) {
        imgLayLang1.setBackground(getResources().getDrawable(R.drawable.shape_roundedrectanglebutton_corporatecolor));
        imgLayLang2.setBackground(getResources().getDrawable(R.drawable.shape_roundedrectangle_greyborder));
        imgLayLang3.setBackground(getResources().getDrawable(R.drawable.shape_roundedrectangle_greyborder));
        imgLayLang4.setBackground(getResources().getDrawable(R.drawable.shape_roundedrectangle_greyborder));
    }


}
