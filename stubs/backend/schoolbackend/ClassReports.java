/*
 * The school backend stand-in's class reports, which both the lecturers' (class adviser,
 * per-subject) and the admins' requests ask for: R-STAT, R-CHT and R-SCS payloads.
 */
package schoolbackend;

class ClassReports {
    /** R-STAT: the class's registrations for the term. */
    static String registrationStatistics(SchoolData data, String cosCode, String progCode, String mode, String level,
                                         String session, String semester) {
        throw new UnsupportedOperationException("not yet");
    }

    /** R-CHT: the class's charted CA (opCode GET_CHARTED_CA) or exam (GET_CHARTED_EXAM) scores for the term. */
    static String chartedSheet(SchoolData data, String opCode, String cosCode, String progCode, String mode, String level,
                               String session, String semester) {
        throw new UnsupportedOperationException("not yet");
    }

    /** R-SCS: the scores sheet of one subject for the class. */
    static String scoresSheet(SchoolData data, String subjCode, String cosCode, String progCode, String mode, String level,
                              String session, String semester) {
        throw new UnsupportedOperationException("not yet");
    }
}
