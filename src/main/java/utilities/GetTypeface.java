/*
 * Loads a fixed set of font files from the app's assets into Typeface objects and exposes each one
 * as a public field. All of them are created in the constructor, so callers build one instance and
 * read fields from it, as InputPopup does. Each new instance loads every file again.
 */
package utilities;

import android.content.Context;
import android.graphics.Typeface;

public class GetTypeface {

    /**
     * Used only by the constructor, to reach the asset manager.
     */
    Context context;
    /**
     * Each field stays null until the constructor assigns it; none is reassigned afterwards in
     * this class.
     */
    public Typeface DinProMedium;
    public  Typeface DinProLight;
    public Typeface DinProRegular;
    public  Typeface DinProBold;
    public Typeface HelveticaneueLight;
    public Typeface HelveticaneueMedium;
    public Typeface HelveticaneueBold;
    public Typeface HelveticaBold;
    public Typeface DidotLTStdItalic;
    public Typeface CabinBold;
    public Typeface CabinMedium;
    public Typeface MyRiadProSemiBold;
    public  Typeface MyRiadProRegular;
    public  Typeface DINBlackAlternate;
    public  Typeface DINBold;
    public  Typeface DINLight;
    public  Typeface DINLightAlternate;
    public  Typeface DINMedium;
    public  Typeface DINMediumAlternate;
    public  Typeface DINRegular;
    public  Typeface DINRegularAlternate;
    public  Typeface RobotoMedium;
    public  Typeface QuattrocentoSansBold;
    public  Typeface QuattrocentoSansBoldItalic;
    public  Typeface QuattrocentoSansItalic;
    public  Typeface QuattrocentoSansRegular;


    /**
     * Each path is relative to the assets root and must match the file name exactly, including
     * case and extension (.ttf, .otf and .OTF all appear). Typeface.createFromAsset throws a
     * RuntimeException when it cannot build a font, so one missing file makes the whole
     * constructor fail.
     */
    public GetTypeface(Context _context) {
        this.context = _context;
        DinProMedium = Typeface.createFromAsset(context.getAssets(), "DINProMedium.ttf");
        DinProLight = Typeface.createFromAsset(context.getAssets(), "DINProLight.ttf");
        DinProRegular = Typeface.createFromAsset(context.getAssets(), "DINProRegular.ttf");
        DinProBold = Typeface.createFromAsset(context.getAssets(), "DINProBold.ttf");
        HelveticaneueLight = Typeface.createFromAsset(context.getAssets(), "helveticaneuelight.ttf");
        // HelveticaneueMedium is loaded from a file whose name carries no weight suffix.
        HelveticaneueMedium = Typeface.createFromAsset(context.getAssets(), "helveticaneue.ttf");
        HelveticaneueBold = Typeface.createFromAsset(context.getAssets(), "helvetica-neue-bold.ttf");
        HelveticaBold = Typeface.createFromAsset(context.getAssets(), "Helvetica-Bold.otf");
        // The file name contains spaces, which must be kept exactly as they are.
        DidotLTStdItalic = Typeface.createFromAsset(context.getAssets(), "Didot LT Std Italic.otf");
        CabinBold = Typeface.createFromAsset(context.getAssets(), "Cabin-Bold.ttf");
        CabinMedium = Typeface.createFromAsset(context.getAssets(), "Cabin-Medium.ttf");
        MyRiadProSemiBold = Typeface.createFromAsset(context.getAssets(), "MYRIADPRO-SEMIBOLD.OTF");
        MyRiadProRegular = Typeface.createFromAsset(context.getAssets(), "MYRIADPRO-REGULAR.OTF");
        DINBlackAlternate = Typeface.createFromAsset(context.getAssets(), "DINBlackAlternate.ttf");
        DINBold = Typeface.createFromAsset(context.getAssets(), "DINBold.ttf");
        DINLight = Typeface.createFromAsset(context.getAssets(), "DINLight.ttf");
        DINLightAlternate = Typeface.createFromAsset(context.getAssets(), "DINLightAlternate.ttf");
        DINMedium = Typeface.createFromAsset(context.getAssets(), "DINMedium.ttf");
        DINMediumAlternate = Typeface.createFromAsset(context.getAssets(), "DINMediumAlternate.ttf");
        DINRegular = Typeface.createFromAsset(context.getAssets(), "DINRegular.ttf");
        DINRegularAlternate = Typeface.createFromAsset(context.getAssets(), "DINRegularAlternate.ttf");
        RobotoMedium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        QuattrocentoSansBold = Typeface.createFromAsset(context.getAssets(), "QuattrocentoSans-Bold.ttf");
        QuattrocentoSansBoldItalic = Typeface.createFromAsset(context.getAssets(), "QuattrocentoSans-BoldItalic.ttf");
        QuattrocentoSansItalic = Typeface.createFromAsset(context.getAssets(), "QuattrocentoSans-Italic.ttf");
        QuattrocentoSansRegular = Typeface.createFromAsset(context.getAssets(), "QuattrocentoSans-Regular.ttf");
    }
}
