/*
 * String-valued enums for menu category types, launch types, list directions and tab bar tabs;
 * each constant's string equals its own name. Each enum offers fromIndex, which maps an ordinal
 * position to that string. The order of the constants is therefore part of the contract, and an
 * index outside the range throws ArrayIndexOutOfBoundsException.
 */
package kr.co.veldarix.cne.constant;

public class CATEGORY {

    public enum TYPE {

        /**
         * Inserting or reordering constants changes what fromIndex returns for indices that
         * callers already use.
         */
        HOME("HOME")
        , BOOKING_LIST("BOOKING_LIST")
        , MY_PAGE("MY_PAGE")
        , PAYCO_POINT("PAYCO_POINT")
        , SMART_TICKET("SMART_TICKET")
        , NOTICES("NOTICES")
        , CUSTOMER_CENTER("CUSTOMER_CENTER")
        , GUIDE("GUIDE")
        , SETTINGS("SETTINGS")
        , SPORTS("SPORTS")
        , BASEBALL("BASEBALL")
        , SOCCER("SOCCER")
        , BASKETBALL("BASKETBALL")
        , VOLLEYBALL("VOLLEYBALL")
        , ETC_SPORTS_GAMES("ETC_SPORTS_GAMES")
        , CLUB_MEMBER_RESERVE("CLUB_MEMBER_RESERVE")
        , PERFORMANCE("PERFORMANCE")
        , MUSICAL("MUSICAL")
        , DRAMA("DRAMA")
        , CONCERT("CONCERT")
        , CLASSIC_DANCE("CLASSIC_DANCE")
        , EXHIBIT("EXHIBIT")
        , EXHIBIT_FESTIVAL("EXHIBIT_FESTIVAL")
        , LEISURE_EXPERIENCE("LEISURE_EXPERIENCE")
        , LOCAL_RESERVE("LOCAL_RESERVE")
        , THEATER_RESERVE("THEATER_RESERVE")
        , ESPORTS("ESPORTS")
        , COUPON("COUPON")
        , PLAN_EXHIBITION("PLAN_EXHIBITION")
        , TOP_COUPON("TOP_COUPON")
        , EVENT("EVENT")
        , LINKON("LINKON")
        , PINGPONG("PINGPONG")
        , DRTOUR("DRTOUR")
        ;


        private final String type;

        TYPE(String type) {

            this.type = type;
        }

        /**
         * Valid indices are 0 to 33 for the 34 constants; for example, fromIndex(0) gives "HOME"
         * and fromIndex(9) gives "SPORTS".
         */
        public static String fromIndex(int index) {

            return TYPE.values()[index].getType();
        }

        public String getType() {

            return this.type;
        }
    }

    public enum LAUNCH_TYPE {

        ACTIVITY("ACTIVITY")
        , FRAGMENT("FRAGMENT");

        private final String launchType;

        LAUNCH_TYPE(String launchType) {

            this.launchType = launchType;
        }

        /**
         * 0 gives "ACTIVITY" and 1 gives "FRAGMENT"; any other index throws.
         */
        public static String fromIndex(int index) {

            return LAUNCH_TYPE.values()[index].getLaunchType();
        }

        public String getLaunchType() {

            return this.launchType;
        }
    }

    public enum DIRECTION {

        VERTICAL("VERTICAL")
        , HORIZONTAL("HORIZONTAL");

        private final String direction;

        DIRECTION(String direction) {

            this.direction = direction;
        }

        /**
         * 0 gives "VERTICAL" and 1 gives "HORIZONTAL"; any other index throws.
         */
        public static String fromIndex(int index) {

            return DIRECTION.values()[index].getDirection();
        }

        public String getDirection() {

            return this.direction;
        }
    }

    public enum TABBAR_TYPE {

        CATEGORY("CATEGORY")
        , SEARCH("SEARCH")
        , HOME("HOME")
        , SMART_TICKET("SMART_TICKET")
        , MY("MY")
        ;

        private final String type;

        TABBAR_TYPE(String type) {

            this.type = type;
        }

        /**
         * Valid indices are 0 to 4, in tab order; for example, fromIndex(2) gives "HOME" and
         * fromIndex(4) gives "MY".
         */
        public static String fromIndex(int index) {

            return TABBAR_TYPE.values()[index].getType();
        }

        public String getType() {

            return this.type;
        }
    }
}
