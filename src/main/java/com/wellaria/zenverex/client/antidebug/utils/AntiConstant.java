package com.wellaria.zenverex.client.antidebug.utils;

public interface AntiConstant {

    /**
     * Two longs means one seed plus one data long, so the decoded text is at most eight bytes;
     * constants 1 to 5 and 8 to 10 have this shape.
     */
    String encodedConstant1 = new AntiObfuscatedString(new long[]{
            4154562995372007779L, 4986575828570259769L
    }).toString();

    String encodedConstant2 = new AntiObfuscatedString(new long[]{
            -1090474934488121499L, -2341583862384055707L
    }).toString();

    String encodedConstant3 = new AntiObfuscatedString(new long[]{
            3175863832906010044L, 7221357673627278115L
    }).toString();

    String encodedConstant4 = new AntiObfuscatedString(new long[]{
            265076734674937243L, 1583283406328941572L
    }).toString();

    String encodedConstant5 = new AntiObfuscatedString(new long[]{
            -6861446641094919362L, -579272761427609057L
    }).toString();

    /**
     * Four longs give three data longs, so up to 24 bytes before the zero-byte cut.
     */
    String encodedConstant6 = new AntiObfuscatedString(new long[]{
            1831236776885914578L, 4657143160363712467L, -1363992323697904432L, -599580958707206972L,
    }).toString();

    String encodedConstant7 = new AntiObfuscatedString(new long[]{
            3933468935200521317L, 7067852470419891001L, -5394031927661671484L, 3566643778178718120L,
    }).toString();

    /**
     * Read by the index noted beside each entry; entries hold two to five longs, so one to four
     * data chunks of 8 to 32 bytes.
     */
    String[] encodedConstantArray = {
          /* 0 */  new AntiObfuscatedString(new long[]{1614792027516528908L, -3671278928885214344L, -4490067302293881265L}).toString(),
          /* 1 */  new AntiObfuscatedString(new long[]{3999569602996117823L, 8759334959137873527L, -6681701509170591457L}).toString(),
          /* 2 */  new AntiObfuscatedString(new long[]{-1450578219890322948L, -3099927247453650601L, 8562259103929603160L, -4001466722354873231L}).toString(),
          /* 3 */  new AntiObfuscatedString(new long[]{6892827735879591760L, -8149035820443691926L}).toString(),
          /* 4 */  new AntiObfuscatedString(new long[]{-1276709379526645602L, -5625244836404522711L}).toString(),
          /* 5 */  new AntiObfuscatedString(new long[]{-821620082800007521L, 6296587501252984140L, 4813971384673986144L}).toString(),
          /* 6 */  new AntiObfuscatedString(new long[]{1192958766792052982L, -5862050365320669982L, 2852706964451230294L, 5307176007489750349L}).toString(),
          /* 7 */  new AntiObfuscatedString(new long[]{-7590276780082606830L, -7826747641647507302L, 4122130600261293176L, 2932033242233681423L}).toString(),
          /* 8 */  new AntiObfuscatedString(new long[]{5929818786829917504L, -4880921466294322614L, -9222985145848830266L}).toString(),
          /* 9 */  new AntiObfuscatedString(new long[]{6871130217154592048L, 1802042792938895955L, 7282437662295997640L, -2204407210637004701L, -5599473492852440582L}).toString(),
          /* 10 */ new AntiObfuscatedString(new long[]{7940622616306562934L, -9147867277338599689L, 3128641905416988301L}).toString(),
          /* 11 */ new AntiObfuscatedString(new long[]{-3226143791857836840L, -7805612415056776389L}).toString(),
          /* 12 */ new AntiObfuscatedString(new long[]{-9032413979311705561L, -772627028074588108L}).toString(),
          /* 13 */ new AntiObfuscatedString(new long[]{2060332135023053139L, -601793942363857476L}).toString(),
    };

    /**
     * Editing a seed changes every chunk of its string, while editing a data long changes only its
     * own eight bytes, so each array is replaced whole rather than edited.
     */
    String encodedConstant8 = new AntiObfuscatedString(new long[]{
            7336104847736071459L, -2908517839974217393L
    }).toString();

    String encodedConstant9 = new AntiObfuscatedString(new long[]{
            9052489424584546510L, -8281814339354593979L
    }).toString();

    String encodedConstant10 = new AntiObfuscatedString(new long[]{
            709919684501515176L, 7554221252210350417L
    }).toString();

}
