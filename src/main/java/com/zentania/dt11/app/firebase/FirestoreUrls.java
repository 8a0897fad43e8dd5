/*
 * Builds every Firestore reference from names fixed here, fetching FirebaseFirestore.getInstance
 * on each call instead of holding it. A game type string is itself a top-level collection name.
 * Each match document under it has contests and screenshots subcollections, so references nest as
 * gameType/matchId/contests and gameType/matchId/screenshots. games turns a query result on such a
 * collection into models and fills in the fields taken from the path.
 */
package com.zentania.dt11.app.firebase;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.zentania.dt11.app.App;
import com.zentania.dt11.app.models.ModelGame;

import java.util.ArrayList;
import java.util.List;

/** Every Firestore path the app reads or writes. */
public class FirestoreUrls {
    private static final FirestoreUrls INSTANCE = new FirestoreUrls();

    /** The game types, each a collection of matches, in the home screen's tab order. */
    public static final String[] GAME_TYPES = {"cricket", "kabaddi", "football"};

    /** The matches of a game type's collection, each with its document id and game type set. */
    public static List<ModelGame> games(QuerySnapshot snapshot, String gameType) {
        List<ModelGame> games = new ArrayList<>();
        for (DocumentSnapshot doc : snapshot.getDocuments()) {
            ModelGame game = doc.toObject(ModelGame.class);
            // The list keeps the snapshot's document order. id comes from the document id and
            // gameType from the argument, overwriting whatever the stored fields mapped to.
            game.setId(doc.getId());
            game.setGameType(gameType);
            games.add(game);
        }
        return games;
    }

    public static FirestoreUrls get() {
        return INSTANCE;
    }

    private FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    public DocumentReference settingsRef() {
        return db().collection("settings").document("app");
    }

    public CollectionReference usersCollectionRef() {
        return db().collection("users");
    }

    public CollectionReference newsCollection() {
        return db().collection("news");
    }

    public CollectionReference homeAdsCollection() {
        return db().collection("home_ads");
    }

    /**
     * The game type is used directly as the collection name. FragmentHome maps tab positions 0 to
     * 2 onto GAME_TYPES by index and treats higher positions as news, so reordering or adding an
     * entry changes which collection each tab title loads.
     */
    public CollectionReference matchesCollection(String gameType) {
        return db().collection(gameType);
    }

    public CollectionReference contestCollection(String gameType, String matchId) {
        return matchesCollection(gameType).document(matchId).collection("contests");
    }

    public CollectionReference getScreenshots(String gameType, String matchId) {
        return matchesCollection(gameType).document(matchId).collection("screenshots");
    }

    /** The screenshots posted for this app. */
    public Query photosByTime(String gameType, String matchId) {
        // Keeps only the screenshots whose packageName equals this app's package, so documents
        // posted from other packages in the same subcollection are left out.
        return getScreenshots(gameType, matchId).whereEqualTo("packageName", App.getInstance().getPackageName());
    }
}
