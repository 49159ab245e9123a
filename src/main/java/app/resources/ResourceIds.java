/*
 * Declares two kinds of shared lookup data: int constants that name zero-based positions and int
 * arrays whose entries are listed in strictly ascending order. The constants range from 0 to 64. A
 * constant is usable only with an array that has more entries than its value. Nothing in the code
 * ties a given constant to a given array, so that pairing is decided by the code that reads them.
 * Every constant is a compile-time constant that the Java compiler copies into the classes that
 * use it, while each array is a single object built when the class initializes and shared by every
 * reader.
 */
package app.resources;

/**
 * Index constants and attribute id arrays used when reading styled attributes.
 */
public final class ResourceIds {

    /**
     * Like every ID_ constant here, this is a static final int with a constant initializer, so
     * callers compile the literal 21 into their own bytecode. After its value changes, every class
     * that reads it must be recompiled, or that class keeps using the old number.
     */
    public static final int ID_A0 = 21;

    public static final int ID_A1 = 1;

    /**
     * Zero addresses the first entry. That position exists in every array here except the empty
     * ATTR_SET_d, so an index of 0 only fails against that one.
     */
    public static final int ID_A2 = 0;

    /**
     * Starts a run in which ID_A5 through ID_Z5 rise by exactly one per letter, from 14 to 39.
     * Reading at ID_Z5 therefore needs an array with at least 40 entries, which holds only for
     * ATTR_SET_C, ATTR_SET_e0, ATTR_SET_o1, ATTR_SET_p1, ATTR_SET_r1, ATTR_SET_W1 and ATTR_SET_l5.
     */
    public static final int ID_A5 = 14;

    public static final int ID_A6 = 2;

    public static final int ID_B0 = 22;

    /**
     * Shares the value 1 with ID_A1 and several other names. Equal values do not make the names
     * interchangeable, and changing one of them leaves the others as they are.
     */
    public static final int ID_B2 = 1;

    public static final int ID_B5 = 15;

    public static final int ID_C0 = 23;

    public static final int ID_C2 = 2;

    public static final int ID_C5 = 16;

    public static final int ID_D0 = 24;

    public static final int ID_D1 = 0;

    public static final int ID_D5 = 17;

    public static final int ID_E0 = 25;

    public static final int ID_E2 = 1;

    public static final int ID_E4 = 0;

    public static final int ID_E5 = 18;

    public static final int ID_F0 = 26;

    /**
     * ID_E4 through ID_L4 count 0 to 7, one per letter, so the largest of them requires an array
     * of at least 8 entries.
     */
    public static final int ID_F1 = 0;

    public static final int ID_F2 = 2;

    public static final int ID_F3 = 0;

    public static final int ID_F4 = 1;

    public static final int ID_F5 = 19;

    public static final int ID_G0 = 27;

    public static final int ID_G1 = 1;

    public static final int ID_G2 = 3;

    public static final int ID_G3 = 1;

    public static final int ID_G4 = 2;

    public static final int ID_G5 = 20;

    /**
     * ID_H and ID_I hold 0 and 1. Those two positions exist in every array here that has two or
     * more entries.
     */
    public static final int ID_H = 0;

    public static final int ID_H0 = 28;

    public static final int ID_H2 = 4;

    public static final int ID_H3 = 2;

    public static final int ID_H4 = 3;

    public static final int ID_H5 = 21;

    public static final int ID_I = 1;

    public static final int ID_I0 = 29;

    /**
     * The run ID_F2 = 2, ID_G2 = 3, ID_H2 = 4 skips 5 here and resumes at 6. A neighbour's value
     * plus one does not predict the next constant, so each value has to be read as written.
     */
    public static final int ID_I2 = 6;

    public static final int ID_I3 = 3;

    public static final int ID_I4 = 4;

    public static final int ID_I5 = 22;

    public static final int ID_J0 = 30;

    public static final int ID_J2 = 7;

    public static final int ID_J3 = 4;

    public static final int ID_J4 = 5;

    public static final int ID_J5 = 23;

    /**
     * The names without a digit, ID_K through ID_Z, step by one from 0 to 15 in name order. An
     * index of 15 from ID_Z needs an array with at least 16 entries.
     */
    public static final int ID_K = 0;

    public static final int ID_K0 = 31;

    public static final int ID_K1 = 0;

    public static final int ID_K2 = 8;

    public static final int ID_K4 = 6;

    public static final int ID_K5 = 24;

    public static final int ID_L = 1;

    public static final int ID_L0 = 32;

    public static final int ID_L1 = 1;

    public static final int ID_L2 = 9;

    /**
     * ID_L3 through ID_Y3 count 0 to 13 without a gap, so ID_Y3 = 13 is the last slot of a
     * 14-entry array and overruns any shorter one.
     */
    public static final int ID_L3 = 0;

    public static final int ID_L4 = 7;

    public static final int ID_L5 = 25;

    public static final int ID_M = 2;

    public static final int ID_M0 = 33;

    public static final int ID_M1 = 2;

    public static final int ID_M3 = 1;

    public static final int ID_M5 = 26;

    public static final int ID_N = 3;

    public static final int ID_N0 = 34;

    /**
     * ID_N2 through ID_W2 run 0 to 9. Against a 10-entry array such as ATTR_SET_p4, ID_W2 = 9
     * would address the final entry.
     */
    public static final int ID_N2 = 0;

    public static final int ID_N3 = 2;

    public static final int ID_N5 = 27;

    public static final int ID_O = 4;

    public static final int ID_O0 = 35;

    public static final int ID_O2 = 1;

    public static final int ID_O3 = 3;

    public static final int ID_O5 = 28;

    public static final int ID_P = 5;

    public static final int ID_P0 = 36;

    public static final int ID_P2 = 2;

    public static final int ID_P3 = 4;

    public static final int ID_P5 = 29;

    public static final int ID_Q = 6;

    public static final int ID_Q0 = 37;

    public static final int ID_Q2 = 3;

    public static final int ID_Q3 = 5;

    public static final int ID_Q5 = 30;

    public static final int ID_R = 7;

    /**
     * The value jumps from 37 at ID_Q0 to 39 here, so 38 has no name in this run. Code that loops
     * from one named position to the next cannot assume every slot in between has a constant.
     */
    public static final int ID_R0 = 39;

    public static final int ID_R2 = 4;

    public static final int ID_R3 = 6;

    public static final int ID_R5 = 31;

    public static final int ID_S = 8;

    public static final int ID_S0 = 40;

    public static final int ID_S2 = 5;

    public static final int ID_S3 = 7;

    public static final int ID_S5 = 32;

    public static final int ID_T = 9;

    /**
     * An index of 41 fits only arrays of 42 or more entries. Of the arrays here, that is
     * ATTR_SET_C, ATTR_SET_e0, ATTR_SET_o1, ATTR_SET_p1, ATTR_SET_r1, ATTR_SET_W1 and ATTR_SET_l5.
     * Against any shorter array a read throws ArrayIndexOutOfBoundsException.
     */
    public static final int ID_T0 = 41;

    public static final int ID_T2 = 6;

    public static final int ID_T3 = 8;

    public static final int ID_T5 = 33;

    public static final int ID_U = 10;

    public static final int ID_U2 = 7;

    public static final int ID_U3 = 9;

    public static final int ID_U5 = 34;

    public static final int ID_V = 11;

    /**
     * ID_V0 through ID_Z0 count 0 to 4. ID_a0 and ID_b0 then jump to 16 and 17, matching ID_v0 and
     * ID_w0 rather than continuing from 4.
     */
    public static final int ID_V0 = 0;

    public static final int ID_V2 = 8;

    public static final int ID_V3 = 10;

    public static final int ID_V5 = 35;

    public static final int ID_W = 12;

    public static final int ID_W0 = 1;

    public static final int ID_W2 = 9;

    public static final int ID_W3 = 11;

    /**
     * ID_W4 through ID_Z4 hold 0 to 3, the same values as ID_E4 through ID_H4. The values repeat,
     * but the names stay independent.
     */
    public static final int ID_W4 = 0;

    public static final int ID_W5 = 36;

    public static final int ID_X = 13;

    public static final int ID_X0 = 2;

    public static final int ID_X3 = 12;

    public static final int ID_X4 = 1;

    public static final int ID_X5 = 37;

    public static final int ID_Y = 14;

    public static final int ID_Y0 = 3;

    public static final int ID_Y3 = 13;

    public static final int ID_Y4 = 2;

    public static final int ID_Y5 = 38;

    public static final int ID_Z = 15;

    public static final int ID_Z0 = 4;

    public static final int ID_Z2 = 0;

    public static final int ID_Z4 = 3;

    public static final int ID_Z5 = 39;

    public static final int ID_a0 = 16;

    public static final int ID_a1 = 5;

    public static final int ID_a3 = 1;

    public static final int ID_a5 = 4;

    /**
     * ID_a6 through ID_o6 count 40 to 54 one per letter. Any of them requires an array of at least
     * 41 entries.
     */
    public static final int ID_a6 = 40;

    public static final int ID_b0 = 17;

    public static final int ID_b1 = 6;

    public static final int ID_b5 = 5;

    public static final int ID_b6 = 41;

    public static final int ID_c5 = 6;

    public static final int ID_c6 = 42;

    public static final int ID_d3 = 0;

    public static final int ID_d5 = 7;

    public static final int ID_d6 = 43;

    public static final int ID_e1 = 0;

    public static final int ID_e2 = 0;

    public static final int ID_e3 = 1;

    public static final int ID_e5 = 8;

    public static final int ID_e6 = 44;

    /**
     * The lowercase names ID_f0 through ID_z0 count 0 to 20 in order, and ID_A0 through ID_Q0
     * continue the same count from 21 to 37. Checked letter by letter: k0 is 5, p0 is 10, u0 is 15
     * and z0 is 20.
     */
    public static final int ID_f0 = 0;

    public static final int ID_f1 = 1;

    public static final int ID_f5 = 9;

    public static final int ID_f6 = 45;

    public static final int ID_g0 = 1;

    public static final int ID_g2 = 0;

    public static final int ID_g3 = 0;

    public static final int ID_g5 = 10;

    public static final int ID_g6 = 46;

    public static final int ID_h0 = 2;

    public static final int ID_h1 = 0;

    public static final int ID_h2 = 1;

    public static final int ID_h3 = 1;

    public static final int ID_h4 = 0;

    /**
     * The lowercase suffix-5 run ID_a5 = 4 through ID_g5 = 10 jumps to 12 here and to 14 at ID_i5.
     * Its neighbours do not predict this value.
     */
    public static final int ID_h5 = 12;

    public static final int ID_h6 = 47;

    public static final int ID_i0 = 3;

    public static final int ID_i1 = 1;

    public static final int ID_i2 = 2;

    public static final int ID_i5 = 14;

    public static final int ID_i6 = 48;

    public static final int ID_j0 = 4;

    public static final int ID_j1 = 2;

    public static final int ID_j2 = 3;

    public static final int ID_j3 = 0;

    public static final int ID_j6 = 49;

    public static final int ID_k0 = 5;

    public static final int ID_k2 = 4;

    public static final int ID_k3 = 1;

    /**
     * ID_k5 and ID_m5 both hold 0. ID_n5 through ID_z5 then count 1 to 13, overlapping the values
     * of ID_a5 through ID_g5.
     */
    public static final int ID_k5 = 0;

    public static final int ID_k6 = 50;

    public static final int ID_l = 0;

    public static final int ID_l0 = 6;

    public static final int ID_l2 = 5;

    public static final int ID_l3 = 2;

    public static final int ID_l6 = 51;

    public static final int ID_m = 1;

    public static final int ID_m0 = 7;

    public static final int ID_m2 = 6;

    public static final int ID_m5 = 0;

    public static final int ID_m6 = 52;

    public static final int ID_n = 2;

    public static final int ID_n0 = 8;

    public static final int ID_n2 = 7;

    public static final int ID_n3 = 0;

    public static final int ID_n4 = 0;

    public static final int ID_n5 = 1;

    public static final int ID_n6 = 53;

    public static final int ID_o = 3;

    public static final int ID_o0 = 9;

    public static final int ID_o2 = 8;

    public static final int ID_o3 = 1;

    public static final int ID_o5 = 2;

    public static final int ID_o6 = 54;

    public static final int ID_p = 4;

    public static final int ID_p0 = 10;

    public static final int ID_p2 = 9;

    public static final int ID_p3 = 2;

    public static final int ID_p5 = 3;

    /**
     * The run from ID_a6 = 40 to ID_o6 = 54 skips 55 and 56 and resumes here at 57, running on to
     * ID_w6 = 64.
     */
    public static final int ID_p6 = 57;

    public static final int ID_q = 5;

    public static final int ID_q0 = 11;

    public static final int ID_q2 = 10;

    /**
     * ID_q4 through ID_z4 count 0 to 9, so ID_z4 = 9 is the last valid slot of a 10-entry array
     * such as ATTR_SET_D2 or ATTR_SET_M2.
     */
    public static final int ID_q4 = 0;

    public static final int ID_q5 = 4;

    public static final int ID_q6 = 58;

    public static final int ID_r = 6;

    public static final int ID_r0 = 12;

    public static final int ID_r2 = 11;

    public static final int ID_r4 = 1;

    public static final int ID_r5 = 5;

    public static final int ID_r6 = 59;

    public static final int ID_s = 7;

    public static final int ID_s0 = 13;

    public static final int ID_s2 = 12;

    public static final int ID_s3 = 0;

    public static final int ID_s4 = 2;

    public static final int ID_s5 = 6;

    public static final int ID_s6 = 60;

    public static final int ID_t0 = 14;

    public static final int ID_t2 = 13;

    public static final int ID_t3 = 1;

    public static final int ID_t4 = 3;

    public static final int ID_t5 = 7;

    public static final int ID_t6 = 61;

    public static final int ID_u0 = 15;

    public static final int ID_u2 = 14;

    public static final int ID_u3 = 2;

    public static final int ID_u4 = 4;

    public static final int ID_u5 = 8;

    public static final int ID_u6 = 62;

    public static final int ID_v = 0;

    public static final int ID_v0 = 16;

    public static final int ID_v2 = 15;

    public static final int ID_v4 = 5;

    public static final int ID_v5 = 9;

    public static final int ID_v6 = 63;

    public static final int ID_w = 1;

    public static final int ID_w0 = 17;

    public static final int ID_w2 = 16;

    public static final int ID_w4 = 6;

    public static final int ID_w5 = 10;

    /**
     * At 64 this is the largest index in the class. It fits only the six arrays with 65 or more
     * entries: ATTR_SET_C, ATTR_SET_o1, ATTR_SET_p1, ATTR_SET_r1, ATTR_SET_W1 and ATTR_SET_l5. For
     * the 65-entry ATTR_SET_l5 it addresses the final slot. Against the 30-entry ATTR_SET_B6 it
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final int ID_w6 = 64;

    public static final int ID_x = 2;

    public static final int ID_x0 = 18;

    /**
     * After ID_w2 = 16 this run skips 17 and 18, and ID_y2 follows at 20.
     */
    public static final int ID_x2 = 19;

    public static final int ID_x4 = 7;

    public static final int ID_x5 = 11;

    public static final int ID_y0 = 19;

    public static final int ID_y2 = 20;

    public static final int ID_y4 = 8;

    public static final int ID_y5 = 12;

    /**
     * ID_y6 and ID_z6 hold 0 and 1, well below the 40 to 64 run of the other lowercase suffix-6
     * names. The suffix alone does not tell how large a value is.
     */
    public static final int ID_y6 = 0;

    public static final int ID_z0 = 20;

    public static final int ID_z1 = 0;

    public static final int ID_z4 = 9;

    public static final int ID_z5 = 13;

    public static final int ID_z6 = 1;

    /**
     * Holds 29 entries, so valid indexes are 0 to 28. The final modifier fixes only this
     * reference: the array object is shared by every reader, so a write to any element would be
     * seen by all code using this class. It shares five values with ATTR_SET_e, but at different
     * positions. For example, 2130903527 sits at index 13 here and at index 3 in ATTR_SET_e, so an
     * index for one array does not carry over to the other.
     */
    public static final int[] ATTR_SET_a = new int[]{
            2130903107,
            2130903114,
            2130903115,
            2130903311,
            2130903312,
            2130903313,
            2130903314,
            2130903315,
            2130903316,
            2130903354,
            2130903371,
            2130903372,
            2130903403,
            2130903527,
            2130903534,
            2130903540,
            2130903541,
            2130903545,
            2130903564,
            2130903585,
            2130903706,
            2130903844,
            2130903892,
            2130903899,
            2130903900,
            2130904011,
            2130904015,
            2130904141,
            2130904154};

    /**
     * A single entry, so 0 is its only valid index. The same value is the first entry of
     * ATTR_SET_t1, ATTR_SET_Y1 and ATTR_SET_a4.
     */
    public static final int[] ATTR_SET_b = new int[]{16842931};

    /**
     * A single entry. Its value also opens ATTR_SET_d0 at index 0 and appears in ATTR_SET_o1,
     * ATTR_SET_r1, ATTR_SET_C6 and ATTR_SET_l5 at other positions.
     */
    public static final int[] ATTR_SET_c = new int[]{16843071};

    /**
     * An empty array rather than null, so length reads 0, a for-each loop over it runs zero times,
     * and any index, including 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTR_SET_d = new int[0];

    /**
     * Six entries, indexes 0 to 5. Only the third value, at index 2, is absent from ATTR_SET_a.
     */
    public static final int[] ATTR_SET_e = new int[]{
            2130903107,
            2130903114,
            2130903248,
            2130903527,
            2130904015,
            2130904154};

    /**
     * Two entries, so only indexes 0 and 1 are valid.
     */
    public static final int[] ATTR_SET_f = new int[]{2130903425,
            2130903570};

    /**
     * Eight entries, with valid indexes 0 to 7. The first value is smaller than the rest, as the
     * ascending order requires.
     */
    public static final int[] ATTR_SET_g = new int[]{
            16842994,
            2130903168,
            2130903169,
            2130903695,
            2130903696,
            2130903840,
            2130903966,
            2130903968};

    /**
     * Six entries, with the same values in the same order as ATTR_SET_O4. They remain two separate
     * objects: a reference comparison with == is false while java.util.Arrays.equals returns true,
     * and a write to one would not show in the other.
     */
    public static final int[] ATTR_SET_h = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533};

    /**
     * Two entries. The second value is also the single entry of ATTR_SET_P4 and the first entry of
     * ATTR_SET_j.
     */
    public static final int[] ATTR_SET_i = new int[]{16842960,
            16843161};

    /**
     * Four entries. Its first value is index 1 of ATTR_SET_i and index 0 of ATTR_SET_P4, so the
     * same value sits at different positions across these three arrays.
     */
    public static final int[] ATTR_SET_j = new int[]{16843161,
            16843849,
            16843850,
            16843851};

    /**
     * Eight entries, indexes 0 to 7. Its fourth value, 2130903403, also appears in ATTR_SET_a,
     * ATTR_SET_F, ATTR_SET_B1, ATTR_SET_x1, ATTR_SET_f2, ATTR_SET_K3, ATTR_SET_a4, ATTR_SET_D4 and
     * as the sole entry of ATTR_SET_w1.
     */
    public static final int[] ATTR_SET_k = new int[]{
            16842964,
            16843919,
            16844096,
            2130903403,
            2130903426,
            2130903685,
            2130903686,
            2130904001};

    /**
     * Four entries. The value 2130903997 is absent, so the four are not a contiguous span.
     */
    public static final int[] ATTR_SET_t = new int[]{2130903995,
            2130903996,
            2130903998,
            2130903999};

    /**
     * Three consecutive values, indexes 0 to 2.
     */
    public static final int[] ATTR_SET_u = new int[]{2130903681,
            2130903682,
            2130903683};

    /**
     * Four entries, with one smaller value ahead of three larger ones.
     */
    public static final int[] ATTR_SET_y = new int[]{16843033,
            2130903986,
            2130904139,
            2130904140};

    /**
     * Four entries. Its first value also appears at index 2 of ATTR_SET_R4.
     */
    public static final int[] ATTR_SET_z = new int[]{16843074,
            2130904135,
            2130904136,
            2130904137};

    /**
     * Seven entries, indexes 0 to 6. Its first value also leads ATTR_SET_B, ATTR_SET_e0,
     * ATTR_SET_m3, ATTR_SET_x6 and ATTR_SET_C6.
     */
    public static final int[] ATTR_SET_A = new int[]{16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667};

    /**
     * Twenty-two entries, indexes 0 to 21. Values 2130903506, 2130903515, 2130904056 and
     * 2130904111 also close ATTR_SET_V4, in the same order but at indexes 12 to 15 there instead
     * of 16, 17, 20 and 21 here.
     */
    public static final int[] ATTR_SET_B = new int[]{
            16842804,
            2130903101,
            2130903102,
            2130903103,
            2130903104,
            2130903105,
            2130903384,
            2130903385,
            2130903386,
            2130903387,
            2130903389,
            2130903390,
            2130903391,
            2130903392,
            2130903407,
            2130903475,
            2130903506,
            2130903515,
            2130903611,
            2130903688,
            2130904056,
            2130904111};

    /**
     * At 127 entries, indexes 0 to 126, this is the longest array in the class. Every index
     * constant here, up to 64, falls inside it.
     */
    public static final int[] ATTR_SET_C = new int[]{
            16842839,
            16842926,
            2130903042,
            2130903043,
            2130903044,
            2130903045,
            2130903046,
            2130903047,
            2130903048,
            2130903049,
            2130903050,
            2130903051,
            2130903052,
            2130903053,
            2130903054,
            2130903056,
            2130903057,
            2130903058,
            2130903059,
            2130903060,
            2130903061,
            2130903062,
            2130903063,
            2130903064,
            2130903065,
            2130903066,
            2130903067,
            2130903068,
            2130903069,
            2130903070,
            2130903071,
            2130903072,
            2130903073,
            2130903074,
            2130903078,
            2130903082,
            2130903083,
            2130903084,
            2130903085,
            2130903100,
            2130903143,
            2130903161,
            2130903162,
            2130903163,
            2130903164,
            2130903165,
            2130903171,
            2130903172,
            2130903197,
            2130903206,
            2130903261,
            2130903262,
            2130903263,
            2130903265,
            2130903266,
            2130903267,
            2130903268,
            2130903285,
            2130903287,
            2130903298,
            2130903326,
            2130903368,
            2130903369,
            2130903370,
            2130903374,
            2130903379,
            2130903396,
            2130903397,
            2130903400,
            2130903401,
            2130903402,
            2130903540,
            2130903558,
            2130903691,
            2130903692,
            2130903693,
            2130903694,
            2130903697,
            2130903698,
            2130903699,
            2130903700,
            2130903701,
            2130903702,
            2130903703,
            2130903704,
            2130903705,
            2130903869,
            2130903870,
            2130903871,
            2130903891,
            2130903893,
            2130903907,
            2130903909,
            2130903910,
            2130903911,
            2130903946,
            2130903947,
            2130903948,
            2130903949,
            2130903978,
            2130903979,
            2130904022,
            2130904079,
            2130904081,
            2130904082,
            2130904083,
            2130904085,
            2130904086,
            2130904087,
            2130904088,
            2130904099,
            2130904100,
            2130904156,
            2130904157,
            2130904159,
            2130904160,
            2130904192,
            2130904206,
            2130904207,
            2130904208,
            2130904209,
            2130904210,
            2130904211,
            2130904212,
            2130904213,
            2130904214,
            2130904215};

    /**
     * Twelve entries, with valid indexes 0 to 11.
     */
    public static final int[] ATTR_SET_D = new int[]{
            2130903108,
            2130903118,
            2130903119,
            2130903121,
            2130903122,
            2130903123,
            2130903542,
            2130903543,
            2130903749,
            2130903850,
            2130904190,
            2130904191};

    /**
     * Nine entries, indexes 0 to 8.
     */
    public static final int[] ATTR_SET_E = new int[]{
            16843065,
            2130903532,
            2130903565,
            2130903801,
            2130903959,
            2130903961,
            2130904168,
            2130904171,
            2130904173};

    /**
     * Twelve entries. Its last three values, 2130903862, 2130903864 and 2130903865, also open
     * ATTR_SET_Q1 at indexes 0 to 2.
     */
    public static final int[] ATTR_SET_F = new int[]{
            2130903116,
            2130903403,
            2130903443,
            2130903444,
            2130903445,
            2130903446,
            2130903447,
            2130903535,
            2130903843,
            2130903862,
            2130903864,
            2130903865};

    /**
     * Two entries. The first value also sits at index 1 of ATTR_SET_d0.
     */
    public static final int[] ATTR_SET_G = new int[]{
            16843072,
            2130903579};

    /**
     * Nineteen entries, indexes 0 to 18. Indexes 13 to 16 hold exactly the four values of
     * ATTR_SET_Q1, so ATTR_SET_Q1[k] equals ATTR_SET_J[k + 13] for k from 0 to 3.
     */
    public static final int[] ATTR_SET_J = new int[]{
            16843039,
            16843040,
            16843840,
            2130903116,
            2130903130,
            2130903131,
            2130903132,
            2130903133,
            2130903134,
            2130903136,
            2130903137,
            2130903138,
            2130903521,
            2130903862,
            2130903864,
            2130903865,
            2130903868,
            2130903953,
            2130903956};

    /**
     * A single entry, readable only at index 0.
     */
    public static final int[] ATTR_SET_c0 = new int[]{2130903086};

    /**
     * Thirteen entries. Of the seven consecutive values 2130903317 to 2130903323 that open
     * ATTR_SET_A4, it holds five: 2130903319 and 2130903322 are absent, so their positions differ
     * from those in ATTR_SET_A4.
     */
    public static final int[] ATTR_SET_d0 = new int[]{
            16843071,
            16843072,
            2130903175,
            2130903176,
            2130903177,
            2130903179,
            2130903180,
            2130903181,
            2130903317,
            2130903318,
            2130903320,
            2130903321,
            2130903323};

    /**
     * Forty-two entries, indexes 0 to 41. This is the shortest array that an index of 41, as held
     * by ID_T0 or ID_b6, still fits.
     */
    public static final int[] ATTR_SET_e0 = new int[]{
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130903200,
            2130903201,
            2130903204,
            2130903205,
            2130903207,
            2130903208,
            2130903209,
            2130903211,
            2130903212,
            2130903213,
            2130903214,
            2130903215,
            2130903216,
            2130903217,
            2130903222,
            2130903223,
            2130903224,
            2130903226,
            2130903241,
            2130903242,
            2130903243,
            2130903244,
            2130903245,
            2130903246,
            2130903247,
            2130903417,
            2130903533,
            2130903546,
            2130903550,
            2130903922,
            2130903953,
            2130903956,
            2130903963,
            2130904101,
            2130904116};

    /**
     * Seven entries. It shares 2130903950 and 2130903970 with ATTR_SET_z2, at indexes 4 and 6 here
     * but 1 and 2 there.
     */
    public static final int[] ATTR_SET_U0 = new int[]{
            2130903199,
            2130903218,
            2130903219,
            2130903220,
            2130903950,
            2130903969,
            2130903970};

    /**
     * Three entries, indexes 0 to 2.
     */
    public static final int[] ATTR_SET_c1 = new int[]{
            2130903566,
            2130903568,
            2130903569};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_d1 = new int[]{
            2130903237,
            2130903240};

    /**
     * Three entries. Its middle value is the single entry of ATTR_SET_g4.
     */
    public static final int[] ATTR_SET_g1 = new int[]{
            2130903238,
            2130903737,
            2130903951};

    /**
     * Twenty-three entries, indexes 0 to 22.
     */
    public static final int[] ATTR_SET_k1 = new int[]{
            2130903252,
            2130903253,
            2130903254,
            2130903324,
            2130903428,
            2130903429,
            2130903430,
            2130903431,
            2130903432,
            2130903433,
            2130903434,
            2130903435,
            2130903442,
            2130903517,
            2130903753,
            2130903941,
            2130903943,
            2130904002,
            2130904141,
            2130904143,
            2130904144,
            2130904151,
            2130904155};

    /**
     * Two consecutive values.
     */
    public static final int[] ATTR_SET_l1 = new int[]{
            2130903619,
            2130903620};

    /**
     * Five entries. Its first value also leads ATTR_SET_O1 and sits at index 2 of ATTR_SET_E3.
     */
    public static final int[] ATTR_SET_m1 = new int[]{
            16843173,
            16843551,
            16844359,
            2130903087,
            2130903607};

    /**
     * Four entries. Its third value is the first entry of both ATTR_SET_Y2 and ATTR_SET_c3.
     */
    public static final int[] ATTR_SET_n1 = new int[]{
            16843015,
            2130903166,
            2130903173,
            2130903174};

    /**
     * 124 entries, indexes 0 to 123. Indexes 0 to 12 match ATTR_SET_r1 exactly, but r1 inserts two
     * values at its indexes 13 and 14. From there the positions drift apart: the value at index 13
     * here is at index 15 in ATTR_SET_r1.
     */
    public static final int[] ATTR_SET_o1 = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130903090,
            2130903091,
            2130903125,
            2130903126,
            2130903127,
            2130903193,
            2130903306,
            2130903307,
            2130903383,
            2130903486,
            2130903487,
            2130903488,
            2130903489,
            2130903490,
            2130903491,
            2130903492,
            2130903493,
            2130903494,
            2130903495,
            2130903496,
            2130903497,
            2130903498,
            2130903500,
            2130903501,
            2130903502,
            2130903503,
            2130903504,
            2130903523,
            2130903621,
            2130903622,
            2130903623,
            2130903624,
            2130903625,
            2130903626,
            2130903627,
            2130903628,
            2130903629,
            2130903630,
            2130903631,
            2130903632,
            2130903633,
            2130903634,
            2130903635,
            2130903636,
            2130903637,
            2130903638,
            2130903639,
            2130903640,
            2130903641,
            2130903642,
            2130903643,
            2130903644,
            2130903645,
            2130903646,
            2130903647,
            2130903648,
            2130903649,
            2130903650,
            2130903651,
            2130903652,
            2130903653,
            2130903654,
            2130903655,
            2130903656,
            2130903657,
            2130903658,
            2130903659,
            2130903660,
            2130903661,
            2130903662,
            2130903663,
            2130903664,
            2130903665,
            2130903666,
            2130903668,
            2130903669,
            2130903670,
            2130903671,
            2130903672,
            2130903673,
            2130903674,
            2130903675,
            2130903676,
            2130903679,
            2130903684,
            2130903834,
            2130903835,
            2130903877,
            2130903884,
            2130903889,
            2130903901,
            2130903902,
            2130903903,
            2130904176,
            2130904178,
            2130904180,
            2130904197};

    /**
     * 115 entries, indexes 0 to 114. It matches ATTR_SET_o1 only at index 0, with 16842965 here
     * against 16842960 at index 1 there, so its positions cannot be borrowed from that array.
     */
    public static final int[] ATTR_SET_p1 = new int[]{
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843701,
            16843702,
            16843840,
            16844091,
            16844092,
            2130903125,
            2130903126,
            2130903127,
            2130903193,
            2130903230,
            2130903231,
            2130903232,
            2130903233,
            2130903234,
            2130903303,
            2130903306,
            2130903307,
            2130903486,
            2130903487,
            2130903488,
            2130903489,
            2130903490,
            2130903491,
            2130903492,
            2130903493,
            2130903494,
            2130903495,
            2130903496,
            2130903497,
            2130903498,
            2130903500,
            2130903501,
            2130903502,
            2130903503,
            2130903504,
            2130903523,
            2130903613,
            2130903621,
            2130903622,
            2130903623,
            2130903624,
            2130903625,
            2130903626,
            2130903627,
            2130903628,
            2130903629,
            2130903630,
            2130903631,
            2130903632,
            2130903633,
            2130903634,
            2130903635,
            2130903636,
            2130903637,
            2130903638,
            2130903639,
            2130903640,
            2130903641,
            2130903642,
            2130903643,
            2130903644,
            2130903645,
            2130903646,
            2130903647,
            2130903648,
            2130903649,
            2130903650,
            2130903651,
            2130903652,
            2130903653,
            2130903654,
            2130903655,
            2130903656,
            2130903657,
            2130903658,
            2130903659,
            2130903660,
            2130903661,
            2130903662,
            2130903663,
            2130903664,
            2130903665,
            2130903666,
            2130903668,
            2130903669,
            2130903670,
            2130903671,
            2130903672,
            2130903673,
            2130903674,
            2130903675,
            2130903676,
            2130903679,
            2130903680,
            2130903684};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_q1 = new int[]{
            2130903309,
            2130903888};

    /**
     * 122 entries, indexes 0 to 121, two fewer than ATTR_SET_o1 despite sharing its first 13
     * entries.
     */
    public static final int[] ATTR_SET_r1 = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130903090,
            2130903091,
            2130903125,
            2130903126,
            2130903127,
            2130903193,
            2130903302,
            2130903306,
            2130903307,
            2130903367,
            2130903383,
            2130903486,
            2130903487,
            2130903488,
            2130903489,
            2130903490,
            2130903491,
            2130903492,
            2130903493,
            2130903494,
            2130903495,
            2130903496,
            2130903497,
            2130903498,
            2130903500,
            2130903501,
            2130903502,
            2130903503,
            2130903504,
            2130903523,
            2130903621,
            2130903622,
            2130903623,
            2130903624,
            2130903625,
            2130903626,
            2130903627,
            2130903628,
            2130903629,
            2130903630,
            2130903631,
            2130903632,
            2130903633,
            2130903634,
            2130903635,
            2130903636,
            2130903637,
            2130903638,
            2130903640,
            2130903641,
            2130903642,
            2130903643,
            2130903644,
            2130903645,
            2130903646,
            2130903647,
            2130903648,
            2130903649,
            2130903650,
            2130903651,
            2130903652,
            2130903653,
            2130903654,
            2130903655,
            2130903656,
            2130903657,
            2130903658,
            2130903659,
            2130903660,
            2130903661,
            2130903663,
            2130903664,
            2130903665,
            2130903666,
            2130903668,
            2130903669,
            2130903670,
            2130903671,
            2130903672,
            2130903673,
            2130903674,
            2130903675,
            2130903676,
            2130903679,
            2130903684,
            2130903834,
            2130903835,
            2130903877,
            2130903884,
            2130903889,
            2130903903,
            2130904178,
            2130904180};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_s1 = new int[]{
            2130903606,
            2130904000};

    /**
     * Seven entries. It begins with the single value of ATTR_SET_b.
     */
    public static final int[] ATTR_SET_t1 = new int[]{16842931,
            2130903616,
            2130903617,
            2130903618,
            2130903667,
            2130903677,
            2130903678};

    /**
     * Eleven entries, indexes 0 to 10. 2130903354 is absent, and that value sits in ATTR_SET_a
     * instead.
     */
    public static final int[] ATTR_SET_u1 = new int[]{
            2130903098,
            2130903348,
            2130903349,
            2130903350,
            2130903351,
            2130903352,
            2130903353,
            2130903355,
            2130903356,
            2130903357,
            2130903799};

    /**
     * Eight entries, indexes 0 to 7.
     */
    public static final int[] ATTR_SET_v1 = new int[]{
            2130903096,
            2130903097,
            2130903124,
            2130903260,
            2130903388,
            2130903520,
            2130903977,
            2130904123};

    /**
     * A single entry. The same value recurs in nine other arrays at varying indexes.
     */
    public static final int[] ATTR_SET_w1 = new int[]{2130903403};

    /**
     * Six entries, indexes 0 to 5.
     */
    public static final int[] ATTR_SET_x1 = new int[]{
            2130903251,
            2130903403,
            2130903436,
            2130903533,
            2130903963,
            2130903967};

    /**
     * Two consecutive values. The first is the single entry of ATTR_SET_C1, so index 0 reads the
     * same number from either array.
     */
    public static final int[] ATTR_SET_y1 = new int[]{2130903128,
            2130903129};

    /**
     * Thirty-seven entries, indexes 0 to 36. This is short enough that index constants from 37
     * upward, such as ID_Q0 or ID_X5, overrun it.
     */
    public static final int[] ATTR_SET_B1 = new int[]{
            16842766,
            2130903116,
            2130903117,
            2130903142,
            2130903403,
            2130903417,
            2130903448,
            2130903449,
            2130903450,
            2130903451,
            2130903452,
            2130903453,
            2130903454,
            2130903455,
            2130903456,
            2130903457,
            2130903458,
            2130903459,
            2130903460,
            2130903461,
            2130903462,
            2130903463,
            2130903464,
            2130903465,
            2130903466,
            2130903467,
            2130903468,
            2130903469,
            2130903533,
            2130903544,
            2130903752,
            2130903898,
            2130903922,
            2130903953,
            2130903956,
            2130903963,
            2130904187};

    /**
     * A single entry, equal to ATTR_SET_y1[0].
     */
    public static final int[] ATTR_SET_C1 = new int[]{2130903128};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_E1 = new int[]{2130903596,
            2130903689};

    /**
     * Seven consecutive values, so the entry at index k equals the first entry plus k, for k from
     * 0 to 6.
     */
    public static final int[] ATTR_SET_H1 = new int[]{
            2130903507,
            2130903508,
            2130903509,
            2130903510,
            2130903511,
            2130903512,
            2130903513};

    /**
     * Ten entries, indexes 0 to 9.
     */
    public static final int[] ATTR_SET_I1 = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903505,
            2130903514,
            2130903515,
            2130903516,
            2130904185};

    /**
     * Three entries.
     */
    public static final int[] ATTR_SET_J1 = new int[]{
            16843017,
            16843264,
            2130903518};

    /**
     * Twelve entries, indexes 0 to 11.
     */
    public static final int[] ATTR_SET_N1 = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051};

    /**
     * Two entries. The first matches ATTR_SET_m1[0].
     */
    public static final int[] ATTR_SET_O1 = new int[]{16843173,
            16844052};

    /**
     * Fourteen entries, indexes 0 to 13.
     */
    public static final int[] ATTR_SET_P1 = new int[]{
            2130903089,
            2130903139,
            2130903160,
            2130903325,
            2130903345,
            2130903559,
            2130903560,
            2130903561,
            2130903562,
            2130903860,
            2130903936,
            2130903937,
            2130903938,
            2130904199};

    /**
     * Four entries, found in the same order at indexes 13 to 16 of ATTR_SET_J.
     */
    public static final int[] ATTR_SET_Q1 = new int[]{
            2130903862,
            2130903864,
            2130903865,
            2130903868};

    /**
     * Nineteen entries, indexes 0 to 18. Indexes 1 to 11 here equal indexes 0 to 10 of
     * ATTR_SET_D6, so ATTR_SET_D6[k] is ATTR_SET_R1[k + 1] for k up to 10.
     */
    public static final int[] ATTR_SET_R1 = new int[]{
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130903347,
            2130903519,
            2130903834,
            2130903836,
            2130904176,
            2130904178,
            2130904180};

    /**
     * Twenty-one entries. The first 16, indexes 0 to 15, equal those of ATTR_SET_U1. From index 16
     * this array holds 2130904201 to 2130904205, while ATTR_SET_U1 holds 2130904200 to 2130904204,
     * so the same index at 16 or above yields different numbers.
     */
    public static final int[] ATTR_SET_S1 = new int[]{
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130903347,
            2130903519,
            2130903834,
            2130903836,
            2130904178,
            2130904180,
            2130904201,
            2130904202,
            2130904203,
            2130904204,
            2130904205};

    /**
     * Twelve entries, indexes 0 to 11.
     */
    public static final int[] ATTR_SET_T1 = new int[]{
            2130903347,
            2130903383,
            2130903519,
            2130903604,
            2130903836,
            2130903877,
            2130903879,
            2130903880,
            2130903881,
            2130903882,
            2130903971,
            2130904178};

    /**
     * Twenty-one entries, the same length as ATTR_SET_S1 and identical to it through index 15.
     * Only the tail, indexes 16 to 20, is shifted down by one value.
     */
    public static final int[] ATTR_SET_U1 = new int[]{
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130903347,
            2130903519,
            2130903834,
            2130903836,
            2130904178,
            2130904180,
            2130904200,
            2130904201,
            2130904202,
            2130904203,
            2130904204};

    /**
     * Thirteen entries, indexes 0 to 12.
     */
    public static final int[] ATTR_SET_V1 = new int[]{
            2130903519,
            2130903836,
            2130903837,
            2130903838,
            2130903852,
            2130903854,
            2130903855,
            2130904182,
            2130904183,
            2130904184,
            2130904194,
            2130904195,
            2130904196};

    /**
     * Seventy-six entries, indexes 0 to 75. It is one of the six arrays long enough for index 64.
     */
    public static final int[] ATTR_SET_W1 = new int[]{
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130903125,
            2130903126,
            2130903127,
            2130903193,
            2130903306,
            2130903307,
            2130903523,
            2130903621,
            2130903622,
            2130903623,
            2130903624,
            2130903625,
            2130903626,
            2130903627,
            2130903628,
            2130903629,
            2130903630,
            2130903631,
            2130903632,
            2130903633,
            2130903634,
            2130903635,
            2130903636,
            2130903637,
            2130903638,
            2130903639,
            2130903640,
            2130903641,
            2130903642,
            2130903643,
            2130903644,
            2130903645,
            2130903646,
            2130903647,
            2130903648,
            2130903649,
            2130903650,
            2130903651,
            2130903652,
            2130903653,
            2130903654,
            2130903656,
            2130903657,
            2130903658,
            2130903659,
            2130903660,
            2130903661,
            2130903662,
            2130903663,
            2130903664,
            2130903665,
            2130903666,
            2130903668,
            2130903669,
            2130903670,
            2130903671,
            2130903672,
            2130903673,
            2130903674,
            2130903675,
            2130903676,
            2130903679,
            2130903684,
            2130903750,
            2130903755,
            2130903800,
            2130903804};

    /**
     * Nine entries, indexes 0 to 8.
     */
    public static final int[] ATTR_SET_X1 = new int[]{
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130903372,
            2130903377,
            2130903757,
            2130903962};

    /**
     * Four entries. Index 0 holds the single value of ATTR_SET_b.
     */
    public static final int[] ATTR_SET_Y1 = new int[]{
            16842931,
            16842996,
            16842997,
            16843137};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_Z1 = new int[]{2130903563,
            2130903567};

    /**
     * Two consecutive values.
     */
    public static final int[] ATTR_SET_a2 = new int[]{16843436,
            16843437};

    /**
     * Four consecutive values.
     */
    public static final int[] ATTR_SET_b2 = new int[]{2130903109,
            2130903110,
            2130903111,
            2130903112};

    /**
     * Six consecutive values, indexes 0 to 5.
     */
    public static final int[] ATTR_SET_c2 = new int[]{
            2130903709,
            2130903710,
            2130903711,
            2130903712,
            2130903713,
            2130903714};

    /**
     * A single entry. The same value sits at index 2 of ATTR_SET_o4.
     */
    public static final int[] ATTR_SET_d2 = new int[]{16843296};

    /**
     * Twenty-one entries, indexes 0 to 20. Its last four values also close ATTR_SET_X2, whose
     * length is 12, so they sit at indexes 17 to 20 here and 8 to 11 there, apart from one extra
     * value inserted in ATTR_SET_X2.
     */
    public static final int[] ATTR_SET_f2 = new int[]{
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130903116,
            2130903117,
            2130903333,
            2130903403,
            2130903545,
            2130903547,
            2130903548,
            2130903549,
            2130903551,
            2130903552,
            2130903922,
            2130903953,
            2130903956,
            2130904003,
            2130904004};

    /**
     * Three entries, two of which also appear in ATTR_SET_U0.
     */
    public static final int[] ATTR_SET_z2 = new int[]{2130903198,
            2130903950,
            2130903970};

    /**
     * Ten entries, indexes 0 to 9.
     */
    public static final int[] ATTR_SET_D2 = new int[]{
            16843277,
            2130903358,
            2130903359,
            2130903360,
            2130903361,
            2130903849,
            2130903908,
            2130904216,
            2130904217,
            2130904218};

    /**
     * Ten entries. Indexes 0 to 3 here match indexes 1 to 4 of ATTR_SET_f2.
     */
    public static final int[] ATTR_SET_M2 = new int[]{
            16843191,
            16843192,
            16843193,
            16843194,
            2130903577,
            2130903589,
            2130903590,
            2130903597,
            2130903598,
            2130903602};

    /**
     * Twelve entries, indexes 0 to 11.
     */
    public static final int[] ATTR_SET_X2 = new int[]{
            16843237,
            2130903178,
            2130903200,
            2130903202,
            2130903203,
            2130903204,
            2130903922,
            2130903953,
            2130903956,
            2130903997,
            2130904003,
            2130904004};

    /**
     * Two entries, with the same contents as ATTR_SET_c3, though it is a different object. Its
     * last value is also the single entry of ATTR_SET_S4.
     */
    public static final int[] ATTR_SET_Y2 = new int[]{2130903173,
            2130904188};

    /**
     * Four entries. 2130903374 and 2130903377 are absent, so the values are not contiguous.
     */
    public static final int[] ATTR_SET_b3 = new int[]{
            2130903373,
            2130903375,
            2130903376,
            2130903378};

    /**
     * Equal in content to ATTR_SET_Y2 but a distinct array. Comparing the two with == gives false.
     */
    public static final int[] ATTR_SET_c3 = new int[]{2130903173,
            2130904188};

    /**
     * Two entries. This pair appears together in many arrays here, at a different index in each.
     */
    public static final int[] ATTR_SET_f3 = new int[]{2130903953,
            2130903956};

    /**
     * Three entries. It differs from ATTR_SET_m3 only at index 0, so indexes 1 and 2 read the same
     * numbers from both arrays.
     */
    public static final int[] ATTR_SET_i3 = new int[]{16843958,
            16844159,
            2130903688};

    /**
     * Three entries, matching ATTR_SET_i3 except at index 0.
     */
    public static final int[] ATTR_SET_m3 = new int[]{16842804,
            16844159,
            2130903688};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_q3 = new int[]{2130903239,
            2130903605};

    /**
     * Three entries.
     */
    public static final int[] ATTR_SET_r3 = new int[]{2130903843,
            2130904012,
            2130904142};

    /**
     * Six entries. The first five also appear in ATTR_SET_w3, but the sixth, 16843232, does not.
     */
    public static final int[] ATTR_SET_v3 = new int[]{
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232};

    /**
     * Twenty-three entries, indexes 0 to 22.
     */
    public static final int[] ATTR_SET_w3 = new int[]{
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130903055,
            2130903075,
            2130903077,
            2130903088,
            2130903310,
            2130903551,
            2130903552,
            2130903851,
            2130903960,
            2130904162};

    /**
     * Nine entries, with six consecutive values at indexes 1 to 6.
     */
    public static final int[] ATTR_SET_x3 = new int[]{
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130903897,
            2130904005};

    /**
     * Six consecutive values, so entry k is the first entry plus k.
     */
    public static final int[] ATTR_SET_y3 = new int[]{
            2130903805,
            2130903806,
            2130903807,
            2130903808,
            2130903809,
            2130903810};

    /**
     * Ten entries, indexes 0 to 9.
     */
    public static final int[] ATTR_SET_z3 = new int[]{
            2130903090,
            2130903091,
            2130903383,
            2130903833,
            2130903835,
            2130903877,
            2130903901,
            2130903902,
            2130903903,
            2130904178};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_A3 = new int[]{2130903853,
            2130903856};

    /**
     * Six entries, indexes 0 to 5.
     */
    public static final int[] ATTR_SET_B3 = new int[]{
            2130903094,
            2130903346,
            2130903613,
            2130903811,
            2130903834,
            2130903964};

    /**
     * Two entries. Its second value also appears in ATTR_SET_E6.
     */
    public static final int[] ATTR_SET_C3 = new int[]{2130903362,
            2130903614};

    /**
     * Three consecutive values.
     */
    public static final int[] ATTR_SET_D3 = new int[]{
            2130904053,
            2130904054,
            2130904055};

    /**
     * Five entries, indexes 0 to 4.
     */
    public static final int[] ATTR_SET_E3 = new int[]{
            16843093,
            16843097,
            16843173,
            2130903708,
            2130903953};

    /**
     * Fourteen entries, indexes 0 to 13.
     */
    public static final int[] ATTR_SET_K3 = new int[]{
            2130903116,
            2130903403,
            2130903575,
            2130903576,
            2130903581,
            2130903582,
            2130903586,
            2130903587,
            2130903588,
            2130903600,
            2130903601,
            2130903602,
            2130903610,
            2130903758};

    /**
     * Three entries. Its first value also sits at index 9 of ATTR_SET_a4.
     */
    public static final int[] ATTR_SET_Z3 = new int[]{2130903526,
            2130903584,
            2130903759};

    /**
     * Thirty-four entries, indexes 0 to 33. An index from the run ID_A5 to ID_Z5 is in range here
     * only up to ID_T5 = 33.
     */
    public static final int[] ATTR_SET_a4 = new int[]{
            16842931,
            16842964,
            16842973,
            16843039,
            2130903145,
            2130903375,
            2130903376,
            2130903394,
            2130903403,
            2130903526,
            2130903576,
            2130903578,
            2130903580,
            2130903581,
            2130903582,
            2130903583,
            2130903589,
            2130903590,
            2130903591,
            2130903592,
            2130903593,
            2130903594,
            2130903595,
            2130903599,
            2130903602,
            2130903603,
            2130903758,
            2130903953,
            2130903956,
            2130904006,
            2130904007,
            2130904008,
            2130904009,
            2130904163};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_b4 = new int[]{2130903236,
            2130904052};

    /**
     * Nineteen entries, indexes 0 to 18.
     */
    public static final int[] ATTR_SET_c4 = new int[]{
            2130903099,
            2130903380,
            2130903381,
            2130903382,
            2130903687,
            2130903746,
            2130903754,
            2130903839,
            2130903847,
            2130903858,
            2130903935,
            2130903981,
            2130903982,
            2130903983,
            2130903984,
            2130903985,
            2130904164,
            2130904165,
            2130904166};

    /**
     * Three entries.
     */
    public static final int[] ATTR_SET_d4 = new int[]{
            16843126,
            16843465,
            2130903859};

    /**
     * A single entry, readable only at index 0.
     */
    public static final int[] ATTR_SET_e4 = new int[]{2130903994};

    /**
     * Five entries, indexes 0 to 4.
     */
    public static final int[] ATTR_SET_f4 = new int[]{
            16842972,
            16843551,
            2130903655,
            2130903834,
            2130904197};

    /**
     * A single entry, equal to ATTR_SET_g1[1].
     */
    public static final int[] ATTR_SET_g4 = new int[]{2130903737};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_i4 = new int[]{2130903802,
            2130904189};

    /**
     * Two entries.
     */
    public static final int[] ATTR_SET_j4 = new int[]{2130903861,
            2130903867};

    /**
     * Twelve entries. Its first value is the single entry of ATTR_SET_I6.
     */
    public static final int[] ATTR_SET_k4 = new int[]{
            16842948,
            16842987,
            16842993,
            2130903470,
            2130903471,
            2130903472,
            2130903473,
            2130903474,
            2130903615,
            2130903921,
            2130903976,
            2130903987};

    /**
     * A single entry.
     */
    public static final int[] ATTR_SET_l4 = new int[]{2130903571};

    /**
     * A single entry.
     */
    public static final int[] ATTR_SET_m4 = new int[]{2130903135};

    /**
     * Seventeen entries, indexes 0 to 16.
     */
    public static final int[] ATTR_SET_o4 = new int[]{
            16842970,
            16843039,
            16843296,
            16843364,
            2130903241,
            2130903301,
            2130903363,
            2130903522,
            2130903553,
            2130903612,
            2130903904,
            2130903905,
            2130903944,
            2130903945,
            2130904010,
            2130904019,
            2130904198};

    /**
     * Ten entries. The run 2130903328 to 2130903338 skips 2130903333, so entry k equals the first
     * entry plus k only for k up to 4, and plus k + 1 after that.
     */
    public static final int[] ATTR_SET_p4 = new int[]{
            2130903328,
            2130903329,
            2130903330,
            2130903331,
            2130903332,
            2130903334,
            2130903335,
            2130903336,
            2130903337,
            2130903338};

    /**
     * Eleven entries. Indexes 0 to 6 hold seven consecutive values.
     */
    public static final int[] ATTR_SET_A4 = new int[]{
            2130903317,
            2130903318,
            2130903319,
            2130903320,
            2130903321,
            2130903322,
            2130903323,
            2130903953,
            2130903956,
            2130904003,
            2130904004};

    /**
     * Twenty-two entries, indexes 0 to 21.
     */
    public static final int[] ATTR_SET_B4 = new int[]{
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130903524,
            2130903525,
            2130903608,
            2130903609,
            2130904124,
            2130904125,
            2130904126,
            2130904127,
            2130904128,
            2130904132,
            2130904133,
            2130904134,
            2130904138,
            2130904168,
            2130904169,
            2130904170,
            2130904172};

    /**
     * Three consecutive values.
     */
    public static final int[] ATTR_SET_C4 = new int[]{
            2130903973,
            2130903974,
            2130903975};

    /**
     * Eight entries, indexes 0 to 7.
     */
    public static final int[] ATTR_SET_D4 = new int[]{
            16843039,
            2130903076,
            2130903092,
            2130903113,
            2130903116,
            2130903117,
            2130903403,
            2130903747};

    /**
     * Five entries. Its last value also appears in ATTR_SET_a and ATTR_SET_B6.
     */
    public static final int[] ATTR_SET_M4 = new int[]{
            16842930,
            16843126,
            16843131,
            16843362,
            2130903892};

    /**
     * Two entries. The second is also the first entry of ATTR_SET_F6.
     */
    public static final int[] ATTR_SET_N4 = new int[]{
            16842960,
            2130903308};

    /**
     * Six entries, equal value for value to ATTR_SET_h, yet a separate object.
     */
    public static final int[] ATTR_SET_O4 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533};

    /**
     * A single entry, equal to ATTR_SET_i[1] and ATTR_SET_j[0].
     */
    public static final int[] ATTR_SET_P4 = new int[]{16843161};

    /**
     * A single entry.
     */
    public static final int[] ATTR_SET_Q4 = new int[]{2130903364};

    /**
     * Fourteen entries, indexes 0 to 13.
     */
    public static final int[] ATTR_SET_R4 = new int[]{
            16843044,
            16843045,
            16843074,
            2130903965,
            2130903980,
            2130904020,
            2130904021,
            2130904023,
            2130904129,
            2130904130,
            2130904131,
            2130904167,
            2130904174,
            2130904175};

    /**
     * A single entry, also the last value of ATTR_SET_Y2 and ATTR_SET_c3.
     */
    public static final int[] ATTR_SET_S4 = new int[]{2130904188};

    /**
     * Three entries. The middle value also appears in ATTR_SET_g and ATTR_SET_J6.
     */
    public static final int[] ATTR_SET_T4 = new int[]{
            16842754,
            16842994,
            16843087};

    /**
     * Twenty-six entries. Values rise by one through index 21, then skip 2130904046 and
     * 2130904048, so positions from index 22 on cannot be computed as the first entry plus the
     * index.
     */
    public static final int[] ATTR_SET_U4 = new int[]{
            2130904024,
            2130904025,
            2130904026,
            2130904027,
            2130904028,
            2130904029,
            2130904030,
            2130904031,
            2130904032,
            2130904033,
            2130904034,
            2130904035,
            2130904036,
            2130904037,
            2130904038,
            2130904039,
            2130904040,
            2130904041,
            2130904042,
            2130904043,
            2130904044,
            2130904045,
            2130904047,
            2130904049,
            2130904050,
            2130904051};

    /**
     * Sixteen entries, indexes 0 to 15.
     */
    public static final int[] ATTR_SET_V4 = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130903506,
            2130903515,
            2130904056,
            2130904111};

    /**
     * A single entry.
     */
    public static final int[] ATTR_SET_j5 = new int[]{2130904106};

    /**
     * Sixty-five entries, indexes 0 to 64. It is the shortest array in which ID_w6 = 64, the
     * largest index constant, still fits, where it reads the final entry.
     */
    public static final int[] ATTR_SET_l5 = new int[]{
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            2130903149,
            2130903150,
            2130903151,
            2130903152,
            2130903153,
            2130903154,
            2130903155,
            2130903156,
            2130903157,
            2130903158,
            2130903159,
            2130903339,
            2130903340,
            2130903341,
            2130903342,
            2130903343,
            2130903344,
            2130903409,
            2130903410,
            2130903411,
            2130903412,
            2130903413,
            2130903414,
            2130903418,
            2130903419,
            2130903420,
            2130903421,
            2130903422,
            2130903423,
            2130903424,
            2130903427,
            2130903528,
            2130903529,
            2130903530,
            2130903531,
            2130903536,
            2130903537,
            2130903538,
            2130903539,
            2130903872,
            2130903873,
            2130903874,
            2130903875,
            2130903876,
            2130903885,
            2130903886,
            2130903887,
            2130903894,
            2130903895,
            2130903896,
            2130903953,
            2130903956,
            2130903989,
            2130903990,
            2130903991,
            2130903992,
            2130903993,
            2130904016,
            2130904017,
            2130904018};

    /**
     * Three entries.
     */
    public static final int[] ATTR_SET_x6 = new int[]{16842804,
            2130903415,
            2130903416};

    /**
     * Thirty entries, indexes 0 to 29. Index constants of 30 or more, such as ID_J0 or ID_Q5,
     * overrun it.
     */
    public static final int[] ATTR_SET_B6 = new int[]{
            16842927,
            16843072,
            2130903167,
            2130903249,
            2130903250,
            2130903311,
            2130903312,
            2130903313,
            2130903314,
            2130903315,
            2130903316,
            2130903706,
            2130903707,
            2130903748,
            2130903758,
            2130903841,
            2130903842,
            2130903892,
            2130904011,
            2130904013,
            2130904014,
            2130904141,
            2130904145,
            2130904146,
            2130904147,
            2130904148,
            2130904149,
            2130904150,
            2130904152,
            2130904153};

    /**
     * Eight entries, indexes 0 to 7.
     */
    public static final int[] ATTR_SET_C6 = new int[]{
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130903116};

    /**
     * Twelve entries. The first eleven repeat indexes 1 to 11 of ATTR_SET_R1, shifted down by one
     * position.
     */
    public static final int[] ATTR_SET_D6 = new int[]{
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130904176};

    /**
     * Eleven entries, indexes 0 to 10.
     */
    public static final int[] ATTR_SET_E6 = new int[]{
            16842960,
            2130903106,
            2130903304,
            2130903305,
            2130903398,
            2130903614,
            2130903831,
            2130903877,
            2130903988,
            2130904177,
            2130904179};

    /**
     * Five entries.
     */
    public static final int[] ATTR_SET_F6 = new int[]{
            2130903308,
            2130903917,
            2130903918,
            2130903919,
            2130903920};

    /**
     * Five entries.
     */
    public static final int[] ATTR_SET_G6 = new int[]{
            16842752,
            16842970,
            2130903863,
            2130903866,
            2130904121};

    /**
     * Three entries. All three values also appear in ATTR_SET_f2, at indexes 0, 6 and 7.
     */
    public static final int[] ATTR_SET_H6 = new int[]{
            16842964,
            2130903116,
            2130903117};

    /**
     * A single entry, matching the first entry of ATTR_SET_o1, ATTR_SET_p1, ATTR_SET_r1,
     * ATTR_SET_W1 and ATTR_SET_k4.
     */
    public static final int[] ATTR_SET_I6 = new int[]{16842948};

    /**
     * Three entries. Its first value also leads ATTR_SET_N4 and ATTR_SET_E6.
     */
    public static final int[] ATTR_SET_J6 = new int[]{
            16842960,
            16842994,
            16842995};

}
