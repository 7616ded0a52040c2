/**
 * Static team data: names, kit colours, strengths and each player's hair style.
 */
public final class TeamData {

    /**
     * Country names (e.g. "Brazil") and 3-letter codes (e.g. "BRA"),
     * one {name, code} pair per team.
     */
    private String countries[][] = {
        {"South Africa", "SAF"},
        {"Mexico", "MEX"},
        {"Uruguay", "URU"},
        {"France", "FRA"},
        {"Argentina", "ARG"},
        {"Nigeria", "NIG"},
        {"South Korea", "SKO"},
        {"Greece", "GRE"},
        {"England", "ENG"},
        {"United States", "USA"},
        {"Algeria", "ALG"},
        {"Slovenia", "SLV"},
        {"Germany", "GER"},
        {"Australia", "AUS"},
        {"Serbia", "SER"},
        {"Ghana", "GHN"},
        {"Netherlands", "NET"},
        {"Denmark", "DEN"},
        {"Japan", "JAP"},
        {"Cameroon", "CAM"},
        {"Italy", "ITA"},
        {"Paraguay", "PAR"},
        {"New Zealand", "NZE"},
        {"Slovakia", "SLO"},
        {"Brazil", "BRA"},
        {"North Korea", "NKO"},
        {"Ivory Coast", "IVO"},
        {"Portugal", "POR"},
        {"Spain", "SPA"},
        {"Switzerland", "SWZ"},
        {"Honduras", "HON"},
        {"Chile", "CHI"},
        {"Turkey", "TUR"},
        {"Egypt", "EGP"},
        {"Russia", "RUS"},
        {"Vietnam", "VIE"}
    };

    /**
     * Kit colours per team: two kits, each made of three RGB triples.
     */
    private int kits[][][][] = {
        {
            {{242, 201, 0}, {0, 76, 31}, {242, 201, 0}},
            {{171, 227, 12}, {0, 60, 0}, {242, 217, 2}}},
        {
            {{0, 112, 9}, {249, 249, 249}, {0, 112, 9}},
            {{239, 239, 239}, {58, 163, 120}, {239, 239, 239}}},
        {
            {{90, 137, 166}, {15, 15, 15}, {90, 137, 166}},
            {{170, 0, 0}, {255, 255, 255}, {170, 0, 0}}},
        {
            {{39, 62, 167}, {39, 62, 167}, {39, 62, 167}},
            {{170, 0, 0}, {15, 55, 185}, {170, 0, 0}}},
        {
            {{105, 170, 239}, {16, 16, 16}, {243, 243, 243}},
            {{14, 57, 180}, {243, 243, 243}, {243, 243, 243}}},
        {
            {{0, 221, 105}, {0, 221, 105},{0, 221, 105}},
            {{255, 255, 255},{13, 122, 72},{255, 255, 255}}},
        {
            {{170, 0, 0},{255, 255, 255},{170, 0, 0}},
            {{255, 255, 255},{245, 20, 20},{255, 255, 255}}},
        {
            {{255, 255, 255},{255, 255, 255},{30, 75, 116}},
            {{9, 90, 160},{9, 90, 160},{9, 90, 160}}},
        {
            {{255, 255, 255},{255, 255, 255},{255, 255, 255}},
            {{255, 0, 0},{255, 255, 255},{255, 0, 0}}},
        {
            {{18, 18, 28},{18, 18, 28},{18, 18, 28}},
            {{18, 18, 58},{18, 18, 58},{18, 18, 58}}},
        {
            {{93, 167, 24},{93, 167, 24},{93, 167, 24}},
            {{43, 159, 35},{43, 159, 35},{43, 159, 35}}},
        {
            {{15, 115, 70},{15, 115, 70},{15, 115, 70}},
            {{19, 118, 52},{19, 118, 52},{19, 118, 52}}},
        {
            {{255, 255, 255},{16, 16, 16},{255, 255, 255}},
            {{26, 26, 26},{255, 255, 255},{26, 26, 26}}},
        {
            {{0, 19, 85},{255, 174, 0},{0, 19, 85}},
            {{5, 5, 77},{0, 0, 99},{255, 219, 0}}},
        {
            {{127, 0, 0},{0, 108, 183},{127, 0, 0}},
            {{255, 255, 255},{255, 255, 255},{255, 255, 255}}},
        {
            {{156, 0, 13},{221, 190, 21},{221, 190, 21}},
            {{255, 0, 0},{255, 0, 0},{220, 188, 18}}},
        {
            {{222, 108, 0},{33, 36, 45},{222, 108, 0}},
            {{255, 255, 255},{251, 113, 19},{255, 255, 255}}},
        {
            {{255, 255, 255},{170, 0, 0},{255, 255, 255}},
            {{255, 255, 255},{255, 255, 255},{170, 0, 0}}},
        {
            {{255, 255, 255},{27, 54, 144},{255, 255, 255}},
            {{255, 255, 255},{255, 255, 255},{255, 255, 255}}},
        {
            {{52, 87, 74},{214, 190, 81},{52, 87, 74}},
            {{241, 231, 56},{170, 0, 0},{241, 231, 56}}},
        {
            {{29, 82, 159},{255, 255, 255},{29, 82, 159}},
            {{29, 82, 159},{82, 63, 46},{29, 82, 159}}},
        {
            {{170, 0, 0},{24, 43, 122},{255, 255, 255}},
            {{255, 255, 255},{255, 255, 255},{255, 255, 255}}},
        {
            {{15, 26, 28}, {255, 255, 255},{15, 26, 28}},
            {{33, 35, 31},{33, 35, 31},{33, 35, 31}}},
        {
            {{49, 94, 220},{49, 94, 220},{255, 255, 255}},
            {{51, 51, 255},{51, 51, 255},{51, 51, 255}}},
        {
            {{245, 220, 2},{15, 65, 175},{245, 220, 2}},
            {{16, 97, 168},{16, 97, 168},{16, 97, 168}}},
        {
            {{255, 255, 255},{255, 255, 255},{170, 0, 0}},
            {{255, 255, 255},{255, 255, 255},{255, 255, 255}}},
        {
            {{240, 97, 0},{255, 255, 255},{240, 97, 0}},
            {{0, 78, 0},{255, 255, 255},{255, 255, 255}}},
        {
            {{186, 35, 41},{8, 105, 71},{186, 35, 41}},
            {{255, 255, 255},{255, 255, 255},{60, 90, 60}}},
        {
            {{153, 8, 18},{27, 27, 27},{153, 8, 18}},
            {{230, 10, 20},{230, 10, 20},{230, 10, 20}}},
        {
            {{165, 25, 25},{255, 255, 255},{255, 255, 255}},
            {{255, 255, 255},{165, 25, 25},{255, 255, 255}}},
        {
            {{255, 255, 255},{54, 86, 154},{54, 86, 154}},
            {{0, 44, 134},{0, 44, 134},{255, 255, 255}}},
        {
            {{17, 20, 22},{145, 0, 0},{17, 20, 22}},
            {{255, 255, 255},{255, 255, 255},{255, 255, 255}}},
        {
            {{180, 0, 0},{180, 0, 0},{180, 0, 0}},
            {{255, 255, 255},{46, 116, 116},{255, 255, 255}}},
        {
            {{205, 32, 43},{205, 32, 43},{255, 255, 255}},
            {{170, 0, 0},{170, 0, 0},{170, 0, 0}}},
        {
            {{43, 90, 160},{208, 33, 31},{43, 90, 160}},
            {{255, 255, 255},{0, 0, 0},{255, 255, 255}}},
        {
            {{255, 255, 255},{182, 16, 16},{182, 16, 16}},
            {{255, 255, 255},{255, 255, 255},{255, 255, 255}}}
    };

    /**
     * Relative team strength, one value per team.
     */
    private int strengths[] = {
        61,  // South Africa
        69,  // Mexico
        71,  // Uruguay
        72,  // France
        85,  // Argentina
        50,  // Nigeria
        57,  // South Korea
        58,  // Greece
        90,  // England
        58,  // United States
        61,  // Algeria
        57,  // Slovenia
        74,  // Germany
        64,  // Australia
        61,  // Serbia
        62,  // Ghana
        78,  // Netherlands
        66,  // Denmark
        59,  // Japan
        65,  // Cameroon
        74,  // Italy
        65,  // Paraguay
        51,  // New Zealand
        60,  // Slovakia
        85,  // Brazil
        39,  // North Korea
        64,  // Ivory Coast
        70,  // Portugal
        95,  // Spain
        63,  // Switzerland
        60,  // Honduras
        66,  // Chile
        65,  // Turkey
        65,  // Egypt
        65,  // Russia
        65   // Vietnam
    };

    /**
     * Per-team table of the eleven players' hair styles, each in the range 0..3.
     */
    private int hairStyles[][] = {
        {1, 1,1, 1, 1, 0, 1, 1, 1, 1, 1},
        {0, 0,1, 0, 0, 0, 1, 1, 0, 0, 0},
        {0, 0,1, 0, 1, 0, 0, 3, 3, 0, 3},
        {0, 3,0, 0, 0, 1, 1, 0, 0, 2, 1},
        {0, 0,3, 0, 0, 0, 3, 0, 0, 3, 0},
        {1, 1,1, 1, 1, 0, 1, 1, 1, 1, 1},
        {0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0},
        {2, 1,1, 0, 1, 3, 0, 0, 0, 2, 0},
        {1, 3,0, 3, 0, 0, 1, 1, 0, 0, 1},
        {1, 0,1, 0, 0, 0, 0, 0, 0, 1, 2},
        {0, 0,0, 3, 0, 0, 0, 3, 0, 0, 0},
        {2, 3,0, 3, 0, 0, 0, 3, 0, 0, 0},
        {0, 0,0, 0, 0, 0, 2, 0, 0, 0, 0},
        {0, 0,3, 0, 0, 1, 3, 0, 0, 0, 0},
        {1, 1,1, 1, 1, 1, 1, 1, 0, 1, 1},
        {0, 0,0, 3, 2, 0, 0, 3, 0, 3, 0},
        {0, 0,2, 3, 0, 3, 0, 3, 3, 3, 0},
        {0, 0,0, 0, 0, 0, 0, 0, 0, 0, 2},
        {1, 1,1, 1, 1, 1, 1, 1, 1, 1, 1},
        {0, 0,0, 0, 0, 2, 0, 0, 3, 0, 0},
        {0, 0,0, 0, 0, 0, 0, 3, 0, 0, 0},
        {0, 3,3, 1, 3, 0, 0, 0, 1, 0, 3},
        {0, 0,0, 0, 3, 0, 3, 3, 3, 0, 0},
        {0, 1,1, 1, 1, 3, 1, 0, 0, 1, 1},
        {0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 1,1, 1, 1, 1, 1, 1, 1, 1, 1},
        {0, 0,0, 0, 1, 1, 3, 0, 0, 1, 0},
        {0, 0,0, 0, 0, 0, 0, 0, 0, 0, 3},
        {0, 0,3, 3, 2, 0, 0, 0, 0, 0, 0},
        {0, 1,0, 1, 0, 1, 1, 0, 0, 0, 1},
        {0, 0,0, 0, 0, 0, 3, 0, 0, 0, 1},
        {0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0,0, 2, 0, 0, 0, 0, 0, 0, 0},
        {3, 0,3, 3, 3, 0, 0, 0, 3, 3, 3},
        {0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0}
    };
    
    /**
     * Number of teams.
     */
    public int teamCount = countries.length;
    
	
    /**
     * Row i of countries, kits, strengths and hairStyles all describe the same team, so one index
     * in 0..35 serves every getter. Adding or reordering a team means editing all four tables
     * together. Returns {name, code}, e.g. team 24 gives {"Brazil", "BRA"}.
     */
    public final String[] getTeamInfo(int team)
    {
        // The table's own row is returned, not a copy, so writing into it changes the name or code
        // for every later caller. An index outside 0..teamCount-1 throws
        // ArrayIndexOutOfBoundsException.
        return this.countries[team];
    }

    // Returns kit 0 or 1 of the team.
    public final int[][] getKit(int team, int kit)
    {
        // Returns three {r, g, b} triples with each component in 0..255, e.g. team 8 gives three
        // {255, 255, 255}. As with getTeamInfo, the array is the table's own, so callers must not
        // write into it.
        return this.kits[team][kit];
    }

    public final int getStrength(int team)
    {
        // Table values run from 39 (team 25) to 95 (team 28). New entries should stay on that
        // scale so that comparisons between teams keep their meaning.
        return this.strengths[team];
    }

    /**
     * Rows are indexed by team and hold one column per player, so team may be 0..35 while player
     * must be 0..10; a larger player throws ArrayIndexOutOfBoundsException. 0 means no hair
     * texture, 1 to 3 pick one.
     */
    public final int getHairStyle(int team, int player)
    {
        return this.hairStyles[team][player];
    }
}
