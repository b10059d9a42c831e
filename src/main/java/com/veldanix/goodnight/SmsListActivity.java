/*
 * Shows a fixed list of 24 message texts in a single-column RecyclerView, with a banner ad added
 * above it. onCreate inflates the layout, wires the back icon, loads the banner, looks up the
 * views and then calls getFillArray, which refills the shared static list and attaches the
 * adapter. Tapping a row goes through InterAd: when the device is online, an interstitial is
 * displayed and its callback opens SmsViewActivity with the tapped position. When offline, an
 * alert is shown and nothing opens.
 */
package com.veldanix.goodnight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The screen's behaviour is split between onCreate, which prepares views, and getFillArray, which
 * owns the data and the tap handling.
 */
public class SmsListActivity extends AppCompatActivity {

    /**
     * Static and public, so one list is shared by every instance of this activity and can be
     * reached from other classes. Entry order defines row positions: position 0 is the first text
     * added in getFillArray.
     */
    public static ArrayList<String> smsList = new ArrayList<>();
    RecyclerView rvSmsList;
    /**
     * Stays null until getFillArray builds it. The adapter receives the same static list object
     * that getFillArray fills.
     */
    smsadapter adapter;
    ImageView ivBack;
    TextView ad_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_sms_list);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon reuses the system back handling rather than finishing the activity
                // directly, so both routes leave the screen the same way.
                onBackPressed();
            }
        });


        // Runs before the list is built, so the banner is requested even if filling the list later
        // fails.
        LoadAd();
        rvSmsList = findViewById(R.id.rvSmsList);
        ad_text = findViewById(R.id.ad_text);
        getFillArray();
    }

    /**
     * Takes the banner view from the InterAd singleton and appends it to the container. This
     * requires the layout to contain bannerAdContainer, otherwise addView is called on null.
     */
    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(this));
    }
    /**
     * Rebuilds the data and the adapter each time it is called, so each call replaces the previous
     * adapter on the RecyclerView.
     */
    public void getFillArray() {
        // Clearing first matters because the list is static and outlives the activity. Without it,
        // recreating the screen, for example on rotation, would append all 24 texts again and
        // double the rows.
        smsList.clear();
        // Entries are added in display order. Embedded newline characters control where each
        // message breaks when shown, while adjacent literals without one join directly.
        smsList.add("माणुस मनापासुन खुश फक्त त्याच व्यक्ती सोबत राहु शकतो...\n" +
                "ज्याच्यावर तो प्रेम करत असतो...");
        smsList.add("सत्य, अहिंसा या सगळ्या फालतू गोष्टी आहेत... " +
                "सालं, म्हसणातली लाकडं पण आजकाल फुकट नाय मिळत...." +
                "डाव मोठा आहे....");
        smsList.add("मन गुंतायला वेळ लागत नाही" +
                "मन तुटायलाही वेळ लागत नाही वेळ\n" +
                "लागतो तो गुंतलेल्या मनाला आवरायला " +
                "आणी तुटलेल्या मनाला सावरायला");
        smsList.add("काही नाती बांधलेलीच असतात, पण\n" +
                "म्हणून काही ती खरी नसतात.. बांधलेली\n" +
                "नाती जपावी लागतात, पण काहीवेळा\nती जपूनही पोकळ राहतात.. आणि\n" +
                "काही माञ... " +
                "आपोआप जपली जातात.");
        smsList.add(  "कुठे जिंकायचं आहे व नक्की कुठल्या क्षणी हरायचं आहे हे ज्याला समजतं त्याला हरवणं सर्वात जास्त अवघड असते. कारण अशा लोकांच्या पराभवात सुध्दा मोठा विजय लपलेला असतो.");
        smsList.add("माझी चुकी नाही कि मी तुझ्याकडे सारखा बघत\n" +
                "राहतो माझी चुकी नाही कि मी तुला सारखा कॉल\n" +
                "आणि मेसेज करतो माझी चुकी नाही कि मी तुला\n" +
                "इतका लाईक करतो माझी एवढीच चुकी आहे कि मी\n" +
                "तुझ्यावर माझ्यापेक्षा हि खूप खूप खूप " +
                "जास्त प्रेम करतो.");
        smsList.add("माझा तुझ्यावर विश्वास आहे बोलन सोप असत,\n" +
                "पण तोच विश्वास कायम ठेवून वाटचाल\n" +
                "करणं मात्र कठीण असत प्रेमात खोट\n" +
                "बोलन सोप असत, पण खर बोलून\n" +
                "प्रेम टिकवण मात्र नक्कीच कठीण असत.");
        smsList.add("अपत्याची पान, फुलाचा वास,\n" +
                "आज आहे दिवस खुप खास,\n" +
                "तुला सर्व सुख लाभो या जगात,\n" +
                "प्रेमाने भेटुया आपण या दसर्यात.");
        smsList.add("किती दिवसाचे आयुष्य असते आजचे\n" +
                "अस्तित्व उद्या नसते. मग जगाव ते\n" +
                "हासुन-खेळुन. कारण या जगात उद्या\n" +
                "काय होईल. ते कुणालाच माहित नसते.");
        smsList.add("आयुष्य खुप थोडं असतं, त्यात आपल्याला\n" +
                "खुप काही हवं असतं, जे हवं असतं, ते\n" +
                "मिळत नसतं आणि ते मिळालं तरी खुप\n" +
                "काही कमी असतं, कारण कारण चांदण्यांनी\n" +
                "भरुन सुद्धा आपलं आभाळ रिकामचं असतं!");
        smsList.add("नाती कधी जबरदस्तीने बनत नसतात\n" +
                "ति आपोआप गुंफली जातात\n" +
                "मनाच्या ईवल्याश्या कोपर्यात\n" +
                "काही जण हक्काने राज्य\n" +
                "करतात यालाच तर मैञी म्हणतात.");
        smsList.add("आयुष्यभर साथ देणारी, माझी सावली\n" +
                "आहेस तु, माझ्या डोळ्यात नेहमी राहणारे,\n" +
                "स्वप्न आहेस तु, हाथ जोडून जे देवाकडे\n" +
                "मागीतलंहोतं, तेमागणं आहेस तु.");
        smsList.add( "आपल्या सावली पासून आपणच शिकावे\n" +
                "कधी लहान तर कधी मोठे होऊन जगावे\n" +
                "शेवटी काय घेऊन जाणार आहोत सोबत\n" +
                "म्हणून प्रत्येक नात्याला हृदयातून जपावे.");
        smsList.add("हातात तलवार घेउन लढण्याची कधी गरज\n" +
                "पडली नाही कारण ढालीसारखे येवढे मित्र\n" +
                "समोर उभे राहीले की आजवर कुठल्या\n" +
                "शत्रूची माझ्यावर नजरच पडलेली नाही!!");
        smsList.add("परक्यांना हि आपलसं करतील असे काही गोड शब्द\n" +
                "असतात शब्दांनाही कोडे पडावे अशी काही गोड\n" +
                "माणसं असतात, किती मोठं भाग्य असतं जेव्हा\n" +
                "ती आपली असतात. अशाच गोड माणसांना व\n" +
                "त्यांच्य परीवाराला मकर संक्रातिच्यां गोड\n" +
                "गोड शुभेच्छा तीळ गुळ घ्या गोड गोड बोला.");
        smsList.add("दीपावलीच्या शुभक्षणांनी आपली सारी स्वप्न\n" +
                "साकार व्हावी ही दिवाळी आपल्यासाठी एक\n" +
                "अनमोल आठवण ठरावी… आणि त्या\n" +
                "आठवणीने आपलं आयुष्य अधिकाधिक सुंदर\n" +
                "व्हावं दिवाळीच्या लक्ष लक्ष शुभेच्छा!");
        smsList.add("Sukh, Shanti, Samadhan, Samruddhi,\n" +
                "Aaishwarya, Arogya, Pratishtha\n" +
                "Ya Saptarangi Divya Ni Aaple\n" +
                "Jeevan Prakashmay Hovo.\n" +
                "Happy Deepavali To All Of You.");
        smsList.add("Pahila Diwa Lagel Dari, Sukhacha\n" +
                "Kiran Yeil Ghari, Purn Hovot\n" +
                "Tumcha Sarv Iccha, Tumha Sarvanna\n" +
                "Diwalicha Hardikhardik Shubhecha.");
        smsList.add("Laksh Divyani Ujalali Nisha Ghevuni\n" +
                "Navi Umed, Navi Asha Hotil Purna\n" +
                "Manatil Sarva Iccha, Diwalichya\n" +
                "Tumhala Khup Khup Shubheccha...\n" +
                "Happy Diwali To You & YOur Family.");
        smsList.add("Sms Asel Thoda Ola, Send\n" +
                "Kela Ani Paus Ala,\n" +
                "Wachaichya Adhi Pusun Ghya\n" +
                "Tyala, Karan Tyat Ahe\n" +
                "Majhya Premacha Oolava!");
        smsList.add("Na Sampnare Akhand Swapna Asave,\n" +
                "Na Bolta Eku Yetil Ase Shabd\n" +
                "Asavet, Grishmat Paus Padtil\n" +
                "Ase Dhag Asavet, Na Magta Sobat\n" +
                "Sath Detil Ase Mitra Asavet.");
        smsList.add("Gulabi Gulabache Hirvegar Deth,\n" +
                "Gulabi Gulabache Hirvegar Deth,\n" +
                "Kai Ga (Preysiche Naav) Ghetes\n" +
                "Ka Mag Mazi Mandirachya Mage\n" +
                "Bhet, Karan Tech Gulab Dyaychey\n" +
                "Tula Pahilya Premachi Pahli Bhet.");
        smsList.add("Aj Paus He Maji Avastha Pahun\n" +
                "Halhalla, An Akashatun Divasbr\n" +
                "Doh Doh Kosallaa, Tujha Prematil\n" +
                "Maji Thalmal Tyalahi Kalali,\n" +
                "Majya Aasvanna Sobat Manun\n" +
                "Toh He Dasaa Dasaa Radla!");
        smsList.add("Tujyasatich Te Phul Hataat\n" +
                "Rahila, Bolel Mhantala Tula\n" +
                "Pan..? Othatach Rahila,\n" +
                "Phul Japun Tevla Ahe Te\n" +
                "Tujasatich Hota, Karan, Maja\n" +
                "Ayushya Katyani Barlela Hota.");

        // The listener receives the adapter position of the tapped row, which indexes directly
        // into smsList. For example, tapping the third row passes 2.
        adapter = new smsadapter(SmsListActivity.this, smsList, new smsadapter.OnItemListener() {
            @Override
            public void onItemListener(int position) {
                // The connectivity check gates the whole flow: the interstitial is only attempted,
                // and the detail screen only opened, when InterAd reports the device as online.
                if (InterAd.getInstance().isInternetOn(SmsListActivity.this)) {
                    InterAd.getInstance().displayInterstitial(SmsListActivity.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // The intent is built inside the ad callback, so navigation happens
                            // only once InterAd invokes callbackCall. If the callback never fires,
                            // the detail screen is never opened.
                            Intent intent = new Intent(SmsListActivity.this, SmsViewActivity.class);
                            // position is the adapter position of the tapped row. SmsViewActivity reads
                            // it under the key "pos", so the key must match there.
                            intent.putExtra("pos", position);
                            startActivity(intent);
                        }
                    });

                } else {
                    // When offline, the user gets an alert and stays on the list. No intent is
                    // started in this branch.
                    InterAd.getInstance().alert(SmsListActivity.this);
                }

            }
        });

        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical
        // single-column list.
        rvSmsList.setLayoutManager(new GridLayoutManager(this, 1));
        rvSmsList.setItemAnimator(new DefaultItemAnimator());
        // The adapter is set last, after the layout manager, so that the RecyclerView has a layout
        // manager when it first lays out its rows.
        rvSmsList.setAdapter(adapter);

    }
}
