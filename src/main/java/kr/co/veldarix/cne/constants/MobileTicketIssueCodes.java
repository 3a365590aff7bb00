package kr.co.veldarix.cne.constants;

/**
 * Mobile-ticket states as the server sends them: the issue state of a reservation and the barcode
 * state of each ticket. Each code is the constant's name.
 */
public class MobileTicketIssueCodes {

    public enum IssueStatus {
        NONE(""),
        HIDE(""),
        POSSIBLE("The mobile ticket can be issued."),
        NOT_YET("The mobile ticket can be issued closer to the performance."),
        ISSUED("The mobile ticket has been issued."),
        IMPOSSIBLE_EXPIRED("The issue period has ended."),
        IMPOSSIBLE_PARTNER_ISSUED("The ticket was issued by a partner."),
        IMPOSSIBLE_REAL_TICKET_ISSUED("A paper ticket has been issued."),
        IMPOSSIBLE_SUPPORT_SCHEDULE("This performance does not support mobile tickets.");

        private final String description;

        IssueStatus(String description) {
            this.description = description;
        }

        public String getIssueStatusCode() {
            return name();
        }

        public String getDescription() {
            return description;
        }

        public boolean isIssuable() {
            return this == POSSIBLE;
        }

        /**
         * An unknown or null code is NONE.
         */
        public static IssueStatus codeOf(String code) {
            for (IssueStatus status : values()) {
                if (status.getIssueStatusCode().equals(code)) {
                    return status;
                }
            }
            return NONE;
        }

        /**
         * The code of the status at the given position (a view attribute's index).
         */
        public static String fromIndex(int index) {
            return values()[index].getIssueStatusCode();
        }

        public static boolean isMobileTicketUseAble(IssueStatus status) {
            return status == POSSIBLE;
        }

        public static boolean isNotYetIssuAble(IssueStatus status) {
            return status == NOT_YET;
        }

        public static boolean isImpossibleIssue(IssueStatus status) {
            return status == IMPOSSIBLE_EXPIRED || status == IMPOSSIBLE_PARTNER_ISSUED
                    || status == IMPOSSIBLE_REAL_TICKET_ISSUED || status == IMPOSSIBLE_SUPPORT_SCHEDULE;
        }

        public static boolean isNotMobileTicketUseAble(IssueStatus status) {
            return isNotYetIssuAble(status) || isImpossibleIssue(status);
        }

        /**
         * An issued mobile ticket can no longer be cancelled as a whole reservation.
         */
        public static boolean isCancelUnAble(IssueStatus status) {
            return status == ISSUED;
        }
    }

    public enum BarcodeStatus {
        NONE,
        POSSIBLE,
        USED,
        EXPIRED,
        NOT_EXIST,
        PRESENT_SEND,
        PRESENT_RECEIVE;

        public String getBarcodeStatus() {
            return name();
        }

        public static String fromIndex(int index) {
            return values()[index].getBarcodeStatus();
        }

        /**
         * A ticket that was used, expired or given away can't be cancelled.
         */
        public static boolean isCancelAble(BarcodeStatus status) {
            return status == NONE || status == POSSIBLE || status == NOT_EXIST;
        }
    }
}
