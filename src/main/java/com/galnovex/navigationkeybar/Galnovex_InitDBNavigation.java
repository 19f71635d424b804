/*
 * Builds the fixed list of navigation-bar styles that the service indexes by its stored
 * navigationType. initialDataNavigation must run before getList, which otherwise returns null, and
 * each call replaces the list with a new one. The list holds ten icon sets, each added as two
 * neighbouring entries. The even index holds the icons in recent-home-back order with type 1, and
 * the next odd index holds back-home-recent with type 2. Type 2 makes the service swap both the
 * icons and the actions of its outer buttons.
 */
package com.galnovex.navigationkeybar;

import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_NavigationObject;

import java.util.ArrayList;

public class Galnovex_InitDBNavigation {


    private  ArrayList<Galnovex_NavigationObject> listNavigation;

    public  Galnovex_InitDBNavigation () {

    }

    /**
     * Valid indexes are 0 to 19; the service checks navigationType against the list size before
     * reading.
     */
    public  void initialDataNavigation () {

        listNavigation = new ArrayList<>();

        // Arguments are the three icon drawables (items 1, 2 and 3), a color resource, the
        // selection drawable and the type. Within a pair, only the middle home icon stays in the
        // same position.
        Galnovex_NavigationObject isSmartLine = new Galnovex_NavigationObject(R.drawable.ic_sysbar_recent, R.drawable.ic_sysbar_home, R.drawable.ic_sysbar_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        // Same icons as the entry before, with items 1 and 3 swapped and type 2; the service
        // routes its outer buttons by this type, so each button still does what its icon shows.
        Galnovex_NavigationObject isSmartLine1 = new Galnovex_NavigationObject(R.drawable.ic_sysbar_back, R.drawable.ic_sysbar_home, R.drawable.ic_sysbar_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);


        Galnovex_NavigationObject isStar = new Galnovex_NavigationObject(R.drawable.ic_star_recent, R.drawable.ic_star_home, R.drawable.ic_star_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isStar1 = new Galnovex_NavigationObject(R.drawable.ic_star_back, R.drawable.ic_star_home, R.drawable.ic_star_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);

        Galnovex_NavigationObject isDot = new Galnovex_NavigationObject(R.drawable.ic_cdote_recent, R.drawable.ic_cdote_home, R.drawable.ic_cdote_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isDot1 = new Galnovex_NavigationObject(R.drawable.ic_cdote_back, R.drawable.ic_cdote_home, R.drawable.ic_cdote_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);

        Galnovex_NavigationObject isSquare = new Galnovex_NavigationObject(R.drawable.ic_square_recent, R.drawable.ic_square_home, R.drawable.ic_square_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isSquare1 = new Galnovex_NavigationObject(R.drawable.ic_square_back, R.drawable.ic_square_home, R.drawable.ic_square_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);

        Galnovex_NavigationObject isBorder = new Galnovex_NavigationObject(R.drawable.ic_ic_boder_recent, R.drawable.ic_ic_boder_home, R.drawable.ic_ic_boder_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isBorder1 = new Galnovex_NavigationObject(R.drawable.ic_ic_boder_back, R.drawable.ic_ic_boder_home, R.drawable.ic_ic_boder_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);

        Galnovex_NavigationObject isShape = new Galnovex_NavigationObject(R.drawable.ic_shape_recent, R.drawable.ic_shape_home, R.drawable.ic_shape_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isShape1 = new Galnovex_NavigationObject(R.drawable.ic_shape_back, R.drawable.ic_shape_home, R.drawable.ic_shape_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);

        Galnovex_NavigationObject isW10 = new Galnovex_NavigationObject(R.drawable.ic_w10_recent, R.drawable.ic_w10_home, R.drawable.ic_w10_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isW101 = new Galnovex_NavigationObject(R.drawable.ic_w10_back, R.drawable.ic_w10_home, R.drawable.ic_w10_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);


        Galnovex_NavigationObject isCircle = new Galnovex_NavigationObject(R.drawable.ic_circle_recent, R.drawable.ic_circle_home, R.drawable.ic_circle_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isCircle1 = new Galnovex_NavigationObject(R.drawable.ic_circle_back, R.drawable.ic_circle_home, R.drawable.ic_circle_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);

        Galnovex_NavigationObject isCurve = new Galnovex_NavigationObject(R.drawable.ic_curve_recent, R.drawable.ic_curve_home, R.drawable.ic_curve_back, R.color.colorTransperentDark, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isCurve1 = new Galnovex_NavigationObject(R.drawable.ic_curve_back, R.drawable.ic_curve_home, R.drawable.ic_curve_recent, R.color.colorTransperentDark, R.drawable.selection_buttonn,2);

        // Only this last pair uses the _dark icons and colorLight instead of colorTransperentDark.
        Galnovex_NavigationObject isSmartLineDark = new Galnovex_NavigationObject(R.drawable.ic_sysbar_recent_dark, R.drawable.ic_sysbar_home_dark, R.drawable.ic_sysbar_back_dark, R.color.colorLight, R.drawable.selection_buttonn,1);
        Galnovex_NavigationObject isSmartLineDark1= new Galnovex_NavigationObject(R.drawable.ic_sysbar_back_dark, R.drawable.ic_sysbar_home_dark, R.drawable.ic_sysbar_recent_dark, R.color.colorLight, R.drawable.selection_buttonn,2);

        // Insertion order fixes each style's index: the pair built from one icon set sits at 2k
        // and 2k + 1. For example, the star pair is at 2 and 3 and the dark pair at 18 and 19.
        listNavigation.add(isSmartLine);
        listNavigation.add(isSmartLine1);
        listNavigation.add(isStar);
        listNavigation.add(isStar1);
        listNavigation.add(isDot);
        listNavigation.add(isDot1);
        listNavigation.add(isSquare);
        listNavigation.add(isSquare1);
        listNavigation.add(isBorder);
        listNavigation.add(isBorder1);
        listNavigation.add(isShape);
        listNavigation.add(isShape1);
        listNavigation.add(isW10);
        listNavigation.add(isW101);
        listNavigation.add(isCircle);
        listNavigation.add(isCircle1);
        listNavigation.add(isCurve);
        listNavigation.add(isCurve1);
        listNavigation.add(isSmartLineDark);
        listNavigation.add(isSmartLineDark1);


    }



    /**
     * Returns the list object itself, so a caller's changes show up in later getList calls until
     * initialDataNavigation runs again.
     */
    public ArrayList<Galnovex_NavigationObject> getList () {
        return listNavigation;
    }


    public void InitDBNavigation () {

    }
}
