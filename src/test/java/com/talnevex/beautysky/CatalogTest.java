/*
 * Drives the store app through Robolectric as a user would, against a local store server whose
 * seed some tests rewrite. Each test opens a screen, waits for the top fragment and its lists to
 * fill, taps rows and buttons, then checks texts, icons, dialogs and intents. The private helpers
 * share the inherited activity, controller and store fields. shown and details poll until views
 * are laid out, and row and names read list rows by adapter position. cart and wishedProducts
 * query the store through ApiClient with the saved login token to confirm what the taps changed on
 * the server side.
 */
package com.talnevex.beautysky;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.ChooseAttributeDialog;
import com.talnevex.beautysky.dialogs.ZoomImageDialog;
import com.talnevex.beautysky.fragments.CartFragment;
import com.talnevex.beautysky.fragments.DealsFragment;
import com.talnevex.beautysky.fragments.ProductDetailsFragment;
import com.talnevex.beautysky.fragments.ProductsByBrandFragment;
import com.talnevex.beautysky.fragments.ProductsByCategoryFragment;
import com.talnevex.beautysky.fragments.ReviewsFragment;
import com.talnevex.beautysky.fragments.SearchFragment;
import com.talnevex.beautysky.models.CartAttributes;
import com.talnevex.beautysky.models.CartItem;
import com.talnevex.beautysky.models.WishListItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import store.StoreServer;

/** Home, deals, search, product details, reviews, favourite and add-to-cart, as a user runs them. */
@Config(qualifiers = "w960dp-h1600dp")
public class CatalogTest extends AppTest {

    /**
     * Sets Arabic before launch so every home list is expected in that language. Each category,
     * brand, deal and best-seller row then opens its screen and back returns home. Without a
     * login, the first best seller's cart button gives the not-logged-in message.
     */
    @Test
    public void homeShowsTheStoreInTheAppLanguageAndOpensItsParts() {
        // Set before the launch inside openHome, so the first drawing of home already uses the
        // chosen language.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setLanguage("ar");
        openHome();
        // Three banners give three pager pages and one indicator child per page.
        assertEquals(3, ((ViewPager) find(R.id.bannerPager)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) find(R.id.indicator)).getChildCount());
        assertEquals(asList("العناية بالبشرة", "المكياج", "العطور"), names(shown(R.id.rvCategories, 3)));
        assertEquals(asList("جلوا", "روزيلا"), names(shown(R.id.rvBrands, 2)));
        assertEquals(asList("سيروم فيتامين سي", "غسول رغوي لطيف", "ماسكارا لتكثيف الرموش", "عطر عود الورد"),
                names(shown(R.id.rvBestDeals, 4)));
        assertEquals(asList("غسول رغوي لطيف", "أحمر شفاه مخملي مطفي", "سيروم فيتامين سي", "كريم النهار المرطب"),
                names(shown(R.id.rvBestSellers, 4)));

        // Position 1 is the second category, so the three expected products belong to it and not
        // to the first.
        click(row(shown(R.id.rvCategories, 3), 1));
        waitForTop(ProductsByCategoryFragment.class);
        assertEquals(asList("أحمر شفاه مخملي مطفي", "ماسكارا لتكثيف الرموش", "كريم أساس حريري"), names(shown(R.id.rvProducts, 3)));
        back();
        click(row(shown(R.id.rvBrands, 2), 1));
        waitForTop(ProductsByBrandFragment.class);
        assertEquals(asList("كريم النهار المرطب", "أحمر شفاه مخملي مطفي", "كريم أساس حريري", "عطر عود الورد"),
                names(shown(R.id.rvProducts, 4)));
        back();
        // Position 3 is the last of the four deals, and the details screen must show that same
        // product.
        click(row(shown(R.id.rvBestDeals, 4), 3));
        assertEquals("عطر عود الورد", text(details(), R.id.txtProductName));
        back();
        click(row(shown(R.id.rvBestSellers, 4), 1));
        assertEquals("أحمر شفاه مخملي مطفي", text(details(), R.id.txtProductName));
        back();
        // No login happens in this test, so adding straight from the list is refused with a
        // message.
        click(row(shown(R.id.rvBestSellers, 4), 0).findViewById(R.id.btnAddToCart));
        waitForMessage(R.string.Not_logged_in);
    }

    /**
     * With a login, the first deal's cart button adds it without attributes. The store's cart then
     * holds product 1 with nothing after the colon, and the cart button's label shows a count of
     * 1.
     */
    @Test
    public void homeDealCartButtonAddsTheDealWhenLoggedIn() throws Exception {
        loginSara();
        openHome();
        click(row(shown(R.id.rvBestDeals, 4), 0).findViewById(R.id.btnAddToCart));
        waitForMessage(R.string.Product_Added_To_Cart);
        // Polled, since the label may change after the added message is already showing.
        waitUntil(() -> activity.getString(R.string.Cart_Count, 1).equals(((Button) activity.findViewById(R.id.btnCart)).getText().toString()));
        assertEquals(asList("1:"), cart());
    }

    @Test
    public void dealsShowsTheProductsOnSaleInTheGrid() {
        openHome();
        click(R.id.btnDeals);
        waitForTop(DealsFragment.class);
        RecyclerView grid = shown(R.id.rvProducts, 4);
        assertEquals(asList("Vitamin C Serum", "Gentle Foam Cleanser", "Volume Mascara", "Oud Rose Eau de Parfum"), names(grid));
        // 960 / 310 in integer division is 3, the span count expected at the 960 dp width set by
        // @Config.
        assertEquals(960 / 310, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    /**
     * A query lists only its matches and an unmatched one hides the list behind the no-result
     * text. A blank query leaves the progress layout hidden.
     */
    @Test
    public void searchListsAllProductsThenTheMatchesOrNoResult() {
        openSearch();
        EditText field = find(R.id.edtTxtSearch);
        // The expected matches show names are matched inside the text without regard to case:
        // "ser" hits both Serum and Cleanser.
        field.setText("ser");
        click(find(R.id.imgSearch));
        assertEquals(asList("Vitamin C Serum", "Gentle Foam Cleanser"), names(shown(R.id.recyclerView, 2)));
        field.setText("lotion");
        click(find(R.id.imgSearch));
        waitUntil(() -> find(R.id.noResultTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(R.id.recyclerView).getVisibility());

        // Whitespace only: the progress layout must stay gone right after the tap.
        field.setText("  ");
        click(find(R.id.imgSearch));
        assertEquals(View.GONE, find(R.id.progressLayout).getVisibility());
    }

    /**
     * Opens the first search row and checks every field of the details screen, the tabs and
     * similar products. It then exercises the image pager with its zoom dialog, the login check of
     * add-to-cart, the share chooser and the reviews screen.
     */
    @Test
    public void productDetailsShowsTheProductAndOpensZoomShareAndReviews() {
        openSearch();
        click(row(shown(R.id.recyclerView, 8), 0));
        View screen = details();
        assertEquals("Vitamin C Serum", text(screen, R.id.txtProductName));
        assertEquals("Brightening serum, 30 ml.", text(screen, R.id.txtSmallDesctiption));
        assertEquals("A light serum with vitamin C for an even, bright skin tone.", text(screen, R.id.txtFullDescription).trim());
        // Prices show as float strings, so 89 appears as "89.0"; the 25 agrees with (120 - 89) /
        // 120 = 25.8% with its fraction dropped.
        assertEquals("89.0", text(screen, R.id.txtProductPrice));
        assertEquals("120.0", text(screen, R.id.txtOldPrice));
        assertEquals("25", text(screen, R.id.txtPercentage));
        assertEquals("Glowa", text(screen, R.id.txtBrandName));
        assertEquals("9", text(screen, R.id.txtRating));
        assertEquals("2-4 days", text(screen, R.id.txtDeliveryDate));
        TabHost tabs = find(R.id.tabHost);
        // The highlights tab is open first; the other two tabs need only exist.
        assertEquals(activity.getString(R.string.HIGHLIGHTS), tabs.getCurrentTabTag());
        assertNotNull(shadowOf(tabs).getSpecByTag(activity.getString(R.string.DESCRIPTION)));
        assertNotNull(shadowOf(tabs).getSpecByTag(activity.getString(R.string.MORE_INFO)));
        assertEquals(asList("Hydrating Day Cream", "Gentle Foam Cleanser"), names(shown(R.id.rvSimilarProducts, 2)));

        ViewPager images = find(R.id.bannerPager);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) find(R.id.indicator)).getChildCount());
        // The child at the current item is the page on screen, and tapping it opens the zoom
        // dialog that imgClose then closes.
        click(images.getChildAt(images.getCurrentItem()));
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom instanceof ZoomImageDialog && zoom.isShowing());
        click(zoom.findViewById(R.id.imgClose));

        // No login here, so the message dialog appears; ok closes it before the share tap so the
        // next tap reaches the screen.
        click(find(R.id.btnAddToCart));
        waitForMessage(R.string.Not_logged_in);
        ok();

        click(find(R.id.imgShare));
        // Share goes out as a chooser wrapping an ACTION_SEND whose subject is the name. Its text
        // is the small description, then "<p>", then the full description.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Vitamin C Serum", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Brightening serum, 30 ml.<p>A light serum with vitamin C"));

        // The reviews label opens its own screen, with the two reviews in the order checked.
        click(find(R.id.txtReviews));
        waitForTop(ReviewsFragment.class);
        RecyclerView reviews = shown(R.id.recyclerView, 2);
        assertEquals("Glowing skin", text(row(reviews, 0), R.id.txtTitle));
        assertEquals("Good", text(row(reviews, 1), R.id.txtTitle));
    }

    /**
     * Logged in, the second of three colour values is picked before add-to-cart, then a related
     * product is added without attributes. Opening the other related product stacks a second
     * details screen, and both must keep their products through recreation.
     */
    @Test
    public void productDetailsAddsTheChosenAttributesAndTheRelatedProducts() throws Exception {
        loginSara();
        openSearch();
        click(row(shown(R.id.recyclerView, 8), 3));
        assertEquals("Velvet Matte Lipstick", text(details(), R.id.txtProductName));
        View colour = row(shown(R.id.rvAttributes, 1), 0);
        assertEquals("Colour", text(colour, R.id.txtName));
        RadioGroup values = colour.findViewById(R.id.rgValues);
        assertEquals(3, values.getChildCount());
        assertEquals("Nude Rose", ((TextView) values.getChildAt(1)).getText().toString());
        click(values.getChildAt(1));
        click(find(R.id.btnAddToCart));
        waitForMessage(R.string.Product_Added_To_Cart);
        ok();
        // In cart() format, "4:41=412" is product 4 with attribute 41 set to value 412.
        assertEquals(asList("4:41=412"), cart());

        // The related list is read again after the dialog closes, and its first row's cart button
        // adds product 5 with no attributes.
        RecyclerView related = shown(R.id.rvSimilarProducts, 2);
        assertEquals(asList("Volume Mascara", "Silk Foundation"), names(related));
        click(row(related, 0).findViewById(R.id.btnAddToCart));
        waitForMessage(R.string.Product_Added_To_Cart);
        assertEquals(asList("4:41=412", "5:"), cart());
        ok();

        // Kept so the wait can tell when a new fragment is on top, since both screens are
        // ProductDetailsFragment.
        Fragment lipstick = top();
        click(row(related, 1));
        waitUntil(() -> top() != lipstick);
        View foundation = details();
        assertEquals("Silk Foundation", text(foundation, R.id.txtProductName));
        // Its reviews were taken out of the seed: a rating sum of 0 shows as 5.
        assertEquals("5", text(foundation, R.id.txtRating));

        // Turning the device rebuilds both screens, each with its own product.
        controller.recreate();
        // recreate swaps the activity, so the field must point at the new one before any further
        // lookup.
        activity = controller.get();
        assertEquals("Silk Foundation", text(details(), R.id.txtProductName));
        // Back pops to the lipstick screen, which must have kept its own product through
        // recreation.
        back();
        assertEquals("Velvet Matte Lipstick", text(details(), R.id.txtProductName));
    }

    /**
     * Holding the product request keeps the details blank while four taps happen. After release,
     * the heart toggles the wish list on the store, and once the login is removed it gives the
     * not-logged-in message.
     */
    @Test
    public void favouriteAddsAndRemovesTheProductAndNeedsLogin() throws Exception {
        loginSara();
        openHome();
        // The store answers no product request until release, so the screen stays unloaded for the
        // taps below.
        store.hold("GET products/{id}");
        click(row(shown(R.id.rvBestDeals, 4), 0));
        waitForTop(ProductDetailsFragment.class);
        // Taps before the product has loaded do nothing.
        for (int id : new int[] {R.id.imgFavourite, R.id.btnAddToCart, R.id.imgShare, R.id.txtReviews}) {
            click(find(id));
        }
        // Still on details: none of the taps opened another screen such as reviews.
        assertTrue(top() instanceof ProductDetailsFragment);
        store.release("GET products/{id}");
        ImageView heart = details().findViewById(R.id.imgFavourite);
        // The drawable's source resource id tells the empty heart from the filled one.
        assertEquals(R.drawable.favourite, icon(heart));
        click(heart);
        waitUntil(() -> icon(heart) == R.drawable.favourite_active);
        // Product 1 is the first deal, the one opened above.
        assertEquals(asList(1), wishedProducts());
        click(heart);
        waitUntil(() -> icon(heart) == R.drawable.favourite);
        assertEquals(asList(), wishedProducts());

        // The screen stays open with its product loaded; only the saved login changes before the
        // tap.
        AppSettings.getInstance(activity).removeLogin();
        click(heart);
        waitForMessage(R.string.Not_logged_in);
    }

    /**
     * From the search grid, the cart button of a product with attributes opens
     * ChooseAttributeDialog. Picking the third colour and submitting adds it, closes the dialog
     * and sets the cart count to 1, and the cart screen then shows the chosen value.
     */
    @Test
    public void gridCartButtonChoosesAttributesAndAddsThem() throws Exception {
        loginSara();
        openSearch();
        click(row(shown(R.id.recyclerView, 8), 3).findViewById(R.id.btnAddToCart));
        // The dialog and its first row both appear only after work on the looper, so each is
        // polled for.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChooseAttributeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView attributes = dialog.findViewById(R.id.rvAttributes);
        waitUntil(() -> row(attributes, 0) != null);
        assertEquals("Colour", text(row(attributes, 0), R.id.txtName));
        RadioGroup values = row(attributes, 0).findViewById(R.id.rgValues);
        assertEquals("Berry", ((TextView) values.getChildAt(2)).getText().toString());
        click(values.getChildAt(2));
        click(dialog.findViewById(R.id.btnSubmit));
        waitForMessage(R.string.Product_Added_To_Cart);
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.Cart_Count, 1), ((Button) activity.findViewById(R.id.btnCart)).getText().toString());
        ok();

        click(R.id.btnCart);
        waitForTop(CartFragment.class);
        View item = row(shown(R.id.rvProducts, 1), 0);
        assertEquals("Velvet Matte Lipstick", text(item, R.id.txtName));
        // Chosen attributes show as "name: value".
        assertEquals("Colour: Berry", text(item, R.id.txtAttributes));
    }

    /**
     * The grid was filled from the old seed, so tapping its eighth row asks for a product the
     * restarted store lacks. Details still open, show the not-found message and leave the name
     * empty.
     */
    @Test
    public void productTheStoreNoLongerHasShowsNotFound() throws Exception {
        openSearch();
        RecyclerView grid = shown(R.id.recyclerView, 8);
        // The store restarts without product 8 while its row is on screen.
        restartStore(seed -> seed.getAsJsonArray("products").remove(7));
        click(row(grid, 7));
        waitForTop(ProductDetailsFragment.class);
        waitForMessage(R.string.Products_Details_Not_Found);
        // The empty name means details() would never return here, so the view is read from top()
        // directly.
        assertEquals("", text(top().getView(), R.id.txtProductName));
    }

    /**
     * Each list is counted whole with loaded(). Counts above one page that come out the same on
     * every visit show each visit starts again at page one and does not add to the previous list.
     */
    @Test
    public void listsOfMoreThanOnePageStartAgainAtPageOneOnEachVisitAndSearch() throws Exception {
        // 60 copies of the serum (a deal of Skin Care and Glowa): 64 deals and 68 products.
        restartStore(seed -> {
            JsonArray products = seed.getAsJsonArray("products");
            // 60 copies with ids 101 to 160; each is a deep copy, so setting its id leaves the
            // first product unchanged.
            for (int id = 101; id <= 160; id++) {
                JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("id", id);
                products.add(copy);
            }
        });
        openHome();
        // Each entry is list id, its row count, then the expected totals for row 0 and row 1. The
        // first category and first brand hold the serum, so they gain its 60 copies: 3 + 60 = 63
        // and 4 + 60 = 64.
        int[][] lists = {{R.id.rvCategories, 3, 63, 3}, {R.id.rvBrands, 2, 64, 4}};
        for (int[] list : lists) {
            click(row(shown(list[0], list[1]), 0));
            assertEquals(list[2], loaded(R.id.rvProducts));
            back();
            click(row(shown(list[0], list[1]), 1));
            assertEquals(list[3], loaded(R.id.rvProducts));
            back();
        }
        // Two visits give 64 each time, so the second visit did not stack pages onto the first.
        for (int visit = 0; visit < 2; visit++) {
            click(R.id.btnDeals);
            assertEquals(64, loaded(R.id.rvProducts));
            click(R.id.btnHome);
        }
        // The app goes to the background and back while the first page is on its way: one load.
        store.hold("POST products/search");
        click(R.id.btnDeals);
        waitForTop(DealsFragment.class);
        // The pause and resume happen while the first page is held; 64 and not more shows the
        // resume did not start a second load.
        controller.pause().resume();
        store.release("POST products/search");
        assertEquals(64, loaded(R.id.rvProducts));
        click(R.id.btnHome);
        click(R.id.btnSearch);
        // 68 is the 8 seed products plus 60 copies; "foam" then matches only the cleanser.
        assertEquals(68, loaded(R.id.recyclerView));
        ((EditText) find(R.id.edtTxtSearch)).setText("foam");
        click(find(R.id.imgSearch));
        assertEquals(1, loaded(R.id.recyclerView));
    }

    /**
     * With no active network, home, deals and search each show the network error and leave their
     * list without an adapter.
     */
    @Test
    public void offlineShowsTheNetworkErrorAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before launch, so the very first loads already find no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertNetworkErrorAndNoList(R.id.rvCategories);
        click(R.id.btnDeals);
        assertNetworkErrorAndNoList(R.id.rvProducts);
        click(R.id.btnSearch);
        assertNetworkErrorAndNoList(R.id.recyclerView);
    }

    /**
     * Stopping the store before launch makes every call fail. Home, deals and search each show the
     * server error, and search also shows its no-result text.
     */
    @Test
    public void serverDownShowsServerError() {
        store.stop();
        store = null;
        launch();
        waitForMessage(R.string.Server_Error);
        ok();
        click(R.id.btnDeals);
        waitForTop(DealsFragment.class);
        waitForMessage(R.string.Server_Error);
        ok();
        click(R.id.btnSearch);
        waitForTop(SearchFragment.class);
        waitForMessage(R.string.Server_Error);
        assertEquals(View.VISIBLE, find(R.id.noResultTextView).getVisibility());
    }

    /** The network error shows and the screen's list stays unfilled: nothing was sent. */
    private void assertNetworkErrorAndNoList(int list) {
        waitForMessage(R.string.Network_Error);
        // settle lets pending work finish, so a list that filled late would still fail the null
        // check.
        settle();
        assertNull(((RecyclerView) find(list)).getAdapter());
        // Closes the dialog so the caller's next tap reaches the screen.
        ok();
    }

    /** Restarts the store stand-in on a changed copy of its seed. */
    private void restartStore(Consumer<JsonObject> change) throws Exception {
        // Reads the seed file fresh on each call, so one test's change never carries into another
        // test's restart.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/store/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        // deleteOnExit removes the temporary seed when the test JVM ends.
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        store.stop();
        // Set just before start and cleared in finally, so later starts use the default seed even
        // if this start throws.
        System.setProperty("store.seed", file.getPath());
        try {
            // Same port as the api_base_url resource, so the app's client reaches the new server
            // without change.
            store = StoreServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
        } finally {
            System.clearProperty("store.seed");
        }
    }

    /** The size of the list on the top screen once all its pages have come in (0 when none shows). */
    private int loaded(int id) {
        // A hidden progress layout is taken as all pages being in. A list that is gone or has no
        // adapter counts as 0, as after a search with no result.
        waitUntil(() -> top().getView() != null && find(R.id.progressLayout).getVisibility() != View.VISIBLE);
        RecyclerView list = find(id);
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    private void openHome() {
        launch();
        shown(R.id.rvCategories, 3);
    }

    private void openSearch() {
        openHome();
        click(R.id.btnSearch);
        waitForTop(SearchFragment.class);
        shown(R.id.recyclerView, 8);
    }

    /** The product details on top, once its product has been drawn. */
    private View details() {
        // A non-empty name shows the product has loaded; before that the screen exists but its
        // fields are blank.
        waitUntil(() -> top() instanceof ProductDetailsFragment && top().getView() != null
                && text(top().getView(), R.id.txtProductName).length() > 0);
        return top().getView();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        // Casts unchecked to whatever view type the caller assigns, and needs the top fragment's
        // view to exist.
        return (T) top().getView().findViewById(id);
    }

    /** The list with this id on the top screen, once all its count rows are laid out. */
    private RecyclerView shown(int id, int count) {
        // The adapter, the count and the last row must all be present, so names() can read every
        // row without a null.
        waitUntil(() -> top() != null && top().getView() != null && ((RecyclerView) find(id)).getAdapter() != null
                && ((RecyclerView) find(id)).getAdapter().getItemCount() == count && row(find(id), count - 1) != null);
        return find(id);
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Falls back to the layout manager when no holder is bound at that position.
        return holder != null ? holder.itemView : list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every list read this way titles its rows with txtName.
            names.add(text(row(list, i), R.id.txtName));
        }
        return names;
    }

    private void back() {
        // idle lets the pop take effect before the next lookup on the top fragment.
        activity.onBackPressed();
        idle();
    }

    /** Closes the message dialog with its OK. */
    private static void ok() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOk));
    }

    private static int icon(ImageView view) {
        // Robolectric records which resource a drawable was created from; comparing ids avoids
        // comparing images.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String token() {
        // The token saved under UserToken, used to query the store as the logged-in user.
        return AppSettings.getInstance(activity).getStringValue("UserToken");
    }

    /** The store's cart as "productId:attributeId=valueId". */
    private List<String> cart() throws Exception {
        List<String> items = new ArrayList<>();
        // Page 1 with up to 50 items covers the whole cart in these tests.
        for (CartItem item : ApiClient.getCartList(token(), 1, 50).execute().body().getCartItem()) {
            StringBuilder line = new StringBuilder(item.getProduct_id() + ":");
            for (CartAttributes chosen : item.getProductAttributes()) {
                // Attributes are appended with no separator between them, so a single attribute
                // gives "4:41=412".
                line.append(chosen.getId()).append('=').append(chosen.getValue());
            }
            items.add(line.toString());
        }
        return items;
    }

    private List<Integer> wishedProducts() throws Exception {
        List<Integer> products = new ArrayList<>();
        for (WishListItem item : ApiClient.getWishList(token(), 1, 50).execute().body().getWishListItems()) {
            products.add(item.getProduct_id());
        }
        return products;
    }
}
