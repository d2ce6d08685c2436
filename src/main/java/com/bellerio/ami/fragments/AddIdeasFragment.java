/*
 * Builds the form for submitting a new idea and saves it to Firebase Realtime Database.
 * onCreateView binds the views, reads "ideaName" and "categoryIdea" from the arguments, loads the
 * stored user profile, wires the send and back buttons, and starts a live listener on
 * "IdeaCollections" that refills collectionsModels and the spinner adapter. The male and female
 * image buttons flip two toggle fields, and checkApplicationStatus turns their combination into
 * applicableOn. The send handler validates the inputs, gathers the selected collections and calls
 * saveBreakUpIdeas. The collections listener is added in onCreateView and removed in
 * onDestroyView, so those two calls must stay paired.
 */
package com.bellerio.ami.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bellerio.ami.R;
import com.bellerio.ami.adapter.IdeaCollectionCardViewDataAdapter;
import com.bellerio.ami.customview.LoopScrollListener;
import com.bellerio.ami.customview.LoopView;
import com.bellerio.ami.models.CollectionsModel;
import com.bellerio.ami.models.IdeaInfo;
import com.bellerio.ami.models.UserProfileInfo;
import com.bellerio.ami.util.AppSharedPreference;
import com.bellerio.ami.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddIdeasFragment extends Fragment {

    /**
     * Bound fields are assigned by AddIdeasFragment_ViewBinding and set back to null by its
     * unbind, so they must stay non-private and are usable only between binding and unbind.
     */
    @BindView(R.id.edtShortCodeTitle)
    public EditText edtShortCodeTitle;

    @BindView(R.id.edtIdeaDescription)
    public EditText edtIdeaDescription;

    @BindView(R.id.txtSendIdea)
    public TextView txtSendIdea;

    @BindView(R.id.femaleButton)
    public ImageView femaleButton;

    @BindView(R.id.maleButton)
    public ImageView maleButton;

    @BindView(R.id.txtApplicableOn)
    public TextView txtApplicableOn;

    @BindView(R.id.numberOfDaysRequiredEdt)
    public EditText numberOfDaysRequiredEdt;

    @BindView(R.id.txtRemainingCharacter)
    public TextView txtRemainingCharacter;

    @BindView(R.id.txtAddIdeaHeading)
    public TextView txtAddIdeaHeading;

    @BindView(R.id.txtAdd)
    public ImageView txtAdd;

    @BindView(R.id.txtHeadingName)
    public TextView txtHeadingName;

    /**
     * Bound to the id collection_recycler_view even though the widget is a Spinner, so renaming
     * that id means changing this annotation and the binding class together.
     */
    @BindView(R.id.collection_recycler_view)
    Spinner collectionSpinner;

    @BindView(R.id.backButton)
    public ImageView backButton;

    /**
     * applicableOn becomes "Female", "Male" or "Both" only inside checkApplicationStatus; it
     * starts empty, so the send handler refuses to save until one of the two gender buttons has
     * been clicked at least once.
     */
    private String applicableOn = "";
    private String applicationText = "";

    private LoopView loopView;

    /**
     * Used only in the success toast; ideaName below is the child key under both "Ideas" and
     * "IdeasSubCollections". Both stay empty when the fragment has no arguments.
     */
    String categoryIdea = "";

    String ideaName = "";

    private List<CollectionsModel> collectionsModels = new ArrayList<>();
    // Listener of this view on "IdeaCollections", removed in onDestroyView
    private ValueEventListener collectionsListener;

    /**
     * Holds the selected collection names, each followed by a comma (e.g. "A,B,"); rebuilt on
     * every send and read by saveBreakUpIdeas from this field rather than from its parameters.
     */
    StringBuilder subIdeaModules = new StringBuilder(100);


    /**
     * Snapshots of the three inputs taken when send is tapped.
     */
    private String numberOfDays, ideaTitle, ideaDescription;

    /**
     * Supplies the email and full name written into every saved IdeaInfo.
     */
    private UserProfileInfo userDetail;

    /**
     * 1 means selected and drawn at 120 px, 0 means not selected and drawn at 90 px; female starts
     * selected and male does not, matching the sizes set near the end of onCreateView.
     */
    int maleToggle = 0, femaleToggle = 1;
    Typeface custom_font;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_idea, container, false);
        ButterKnife.bind(this, view);
        // The font is loaded once and applied only to the three text inputs.
        custom_font = ResourcesCompat.getFont(getActivity(), R.font.lato_regular);
        edtShortCodeTitle.setTypeface(custom_font);
        edtIdeaDescription.setTypeface(custom_font);
        numberOfDaysRequiredEdt.setTypeface(custom_font);
        txtAdd.setVisibility(View.GONE);
        if (getArguments() != null) {
            ideaName = getArguments().getString("ideaName");
            categoryIdea = getArguments().getString("categoryIdea");
        }

        userDetail = AppSharedPreference.getUserDetails(getActivity());

        txtSendIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(getActivity(), txtSendIdea);
                ideaTitle = edtShortCodeTitle.getText().toString();
                ideaDescription = edtIdeaDescription.getText().toString();
                numberOfDays = numberOfDaysRequiredEdt.getText().toString();
                // Checks run in the order title, description, days, applicable-on; the first empty
                // one shows its alert and nothing is saved.
                if (!TextUtils.isEmpty(ideaTitle) && ideaTitle != null) {
                    if (!TextUtils.isEmpty(ideaDescription) && ideaDescription != null) {
                        if (!TextUtils.isEmpty(numberOfDays) && numberOfDays != null) {
                            if (!TextUtils.isEmpty(applicableOn)) {
                                List<String> subCollections = new ArrayList<>();
                                // Clearing first keeps names from an earlier send from piling up
                                // in the shared builder.
                                subIdeaModules.setLength(0);
                                for (int i = 0; i < collectionsModels.size(); i++) {
                                    CollectionsModel collectionsModel = collectionsModels.get(i);
                                    if (collectionsModel.isSelected()) {
                                        subCollections.add(collectionsModel.getCollectionName());
                                        subIdeaModules.append(collectionsModel.getCollectionName() + ",");
                                    }
                                }
                                // subCollections drives the extra per-collection writes, while the
                                // comma string just built is read from the subIdeaModules field.
                                saveBreakUpIdeas(ideaName, ideaTitle, ideaDescription, applicableOn,
                                        numberOfDays, subCollections);
                            } else {
                                Utils.alertDialog(getActivity(), "Select option for applicable on.");
                            }
                        } else {
                            Utils.alertDialog(getActivity(), "Please enter days required to accomplish.");
                        }
                    } else {
                        Utils.alertDialog(getActivity(), "Please enter description of idea.");
                    }
                } else {
                    Utils.alertDialog(getActivity(), "Please enter short title of idea.");
                }

            }
        });

        // Updates the remaining-character label on each edit of the description.
        edtIdeaDescription.addTextChangedListener(mTextEditorWatcher);

        loopView = view.findViewById(R.id.loop_view);
        // Starts on index 2 of the seven labels returned by getList, with wrap-around scrolling
        // turned off.
        loopView.setInitPosition(2);
        loopView.setCanLoop(false);
        loopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {

            }
        });
        loopView.setTextSize(14);
        loopView.setDataList(getList());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(getActivity(), backButton);
                getActivity().onBackPressed();
            }
        });

        txtHeadingName.setText("Add Idea");
        // Initial sizes mirror femaleToggle = 1 and maleToggle = 0 so the pictures match the
        // toggle state before any click.
        femaleButton.getLayoutParams().height = 120;
        femaleButton.getLayoutParams().width = 120;
        maleButton.getLayoutParams().height = 90;
        maleButton.getLayoutParams().width = 90;
        // Starts the collections listener, which must happen before onDestroyView tries to remove
        // it.
        selectCollections();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same path as in getAllIdeaCollections is needed so the removal matches the
        // registered listener.
        FirebaseDatabase.getInstance().getReference("IdeaCollections").removeEventListener(collectionsListener);
    }

    @OnClick(R.id.maleButton)
    public void clickOnMaleButton() {

        // Each click flips maleToggle and resizes the button, then requestLayout makes the new
        // size take effect.
        if (maleToggle == 0) {

            maleButton.getLayoutParams().height = 120;
            maleButton.getLayoutParams().width = 120;
            maleButton.requestLayout();
            maleToggle = 1;

        } else {
            maleButton.getLayoutParams().height = 90;
            maleButton.getLayoutParams().width = 90;
            maleButton.requestLayout();
            maleToggle = 0;
        }

        applicationText = checkApplicationStatus();

        txtApplicableOn.setText(applicationText);
    }

    /**
     * Maps the toggles: male 0 and female 1 give "Girls only"/"Female"; male 1 and female 0 give
     * "Boys only"/"Male"; both on or both off give "Both girls and boys"/"Both". Example: from the
     * start state, clicking male makes both 1, giving "Both"; clicking female instead makes both
     * 0, which also gives "Both".
     */
    String checkApplicationStatus() {
        if (maleToggle == 0 && femaleToggle == 1) {
            applicationText = "Girls only";
            applicableOn = "Female";
        } else if (maleToggle == 1 && femaleToggle == 0) {
            applicationText = "Boys only";
            applicableOn = "Male";
        } else if (femaleToggle == 1 && maleToggle == 1) {
            applicationText = "Both girls and boys";
            applicableOn = "Both";
        } else {
            applicationText = "Both girls and boys";
            applicableOn = "Both";
        }

        return applicationText;
    }


    @OnClick(R.id.femaleButton)
    public void clickOnFemaleButton() {
        // Same flip-and-resize as clickOnMaleButton, applied to femaleToggle.
        if (femaleToggle == 0) {

            femaleButton.getLayoutParams().height = 120;
            femaleButton.getLayoutParams().width = 120;
            femaleButton.requestLayout();
            femaleToggle = 1;
        } else {
            femaleButton.getLayoutParams().height = 90;
            femaleButton.getLayoutParams().width = 90;
            femaleButton.requestLayout();
            femaleToggle = 0;
        }

        applicationText = checkApplicationStatus();

        txtApplicableOn.setText(applicationText);
    }

    private void selectCollections(){

        getAllIdeaCollections();

        collectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the name from the tvName view of the chosen row.
                String ideaCollectionName = ((TextView)view.findViewById(R.id.tvName)).getText().toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * addValueEventListener keeps listening until the view goes, so every change under
     * "IdeaCollections" runs this again. The list is cleared first so entries are not added twice.
     * When the node has no children, no adapter is set.
     */
    public void getAllIdeaCollections(){
        DatabaseReference dbrefCollections = FirebaseDatabase.getInstance().getReference("IdeaCollections");
        collectionsListener = dbrefCollections.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                collectionsModels.clear();
                for(DataSnapshot collectionSnapshot: dataSnapshot.getChildren()){
                    // Each child snapshot is mapped into a CollectionsModel by field name.
                    CollectionsModel collectionsModel = collectionSnapshot.getValue(CollectionsModel.class);
                    collectionsModels.add(collectionsModel);
                }

                if (collectionsModels.size() > 0) {

                    IdeaCollectionCardViewDataAdapter adapter = new IdeaCollectionCardViewDataAdapter(
                            getActivity(), R.layout.idea_collection_list_item, collectionsModels);

                    // A fresh adapter is built from the refilled list on every data change.
                    collectionSpinner.setAdapter(adapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Shows the database error text when the listener is cancelled.
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public ArrayList<String> getList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Break-up Idea");
        list.add("Propose Idea");
        list.add("Surprize Idea");
        list.add("Gift Idea");
        list.add("Happy Relationship Idea");
        list.add("Date Idea");
        list.add("Fight Resolver Idea");
        return list;
    }

    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts down from 150 using the current description length; e.g. 40 characters typed
            // shows 110.
            int remainingCharacters = 150 - s.length();
            txtRemainingCharacter.setText(remainingCharacters + " Remaining Characters left");
        }

        public void afterTextChanged(Editable s) {
        }
    };

    public void saveBreakUpIdeas(String ideaName, String ideaTitle, String ideaDescription, String applicationOn,
                                 String daysRequired, List<String> subCollections) {

        // New ideas live under Ideas/<ideaName>/<pushed key>.
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference("Ideas").child(ideaName);
        // The uid of the signed-in FirebaseAuth user is stored as the idea's owner.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // push creates a new unique child key, which is reused both as the id inside IdeaInfo and
        // as the key in every sub-collection copy, tying all copies together.
        DatabaseReference newDBReference = dbRef.push();

        IdeaInfo ideaInfo = new IdeaInfo(userId, ideaTitle, ideaDescription, applicationOn,
                daysRequired, newDBReference.getKey(), "0", userDetail.getEmailId(), userDetail.getFullName(),
                "0", "0", ideaName, subIdeaModules.toString());
        // Store the idea under the newly pushed key
        newDBReference.setValue(ideaInfo);

        // The toast and the clearing of inputs run right after setValue is issued, not on its
        // completion; applicableOn and the collection choices are left as they were for the next
        // idea.
        Toast.makeText(getActivity(), categoryIdea + " submitted!", Toast.LENGTH_SHORT).show();

        edtIdeaDescription.setText("");
        edtShortCodeTitle.setText("");
        numberOfDaysRequiredEdt.setText("");

        // Writes the same IdeaInfo again under IdeasSubCollections/<ideaName>/<collection>/<key>
        // for each selected collection; with none selected, only the "Ideas" copy exists.
        for(int index = 0; index < subCollections.size(); index++) {
            DatabaseReference subCollectionRef = FirebaseDatabase.getInstance().getReference("IdeasSubCollections")
                    .child(ideaName).child(subCollections.get(index)).child(newDBReference.getKey());
            subCollectionRef.setValue(ideaInfo);
        }

    }

}
