/*
 * Renders a two-dimensional Object array as fixed-width plain text. rander makes two passes over
 * the rows. The first pass finds the widest display width of each column, using getString and
 * getLength. The second pass writes every cell padded to that width plus MARGIN spaces and ends
 * each row with "\r\n". With firstRowHeader set, a rule of "=" across the first row's columns
 * follows that row. toString delegates to rander.
 */
package com.zaldavan.util;

public class TableRanderer {
    
    private static final int MARGIN = 5;
    private static final String SPACE = " ";
    
    /**
     * Rows may be null or shorter than the first row. Cells past table[0].length are never
     * printed.
     */
    Object[][] table;
    
    boolean firstRowHeader = false;

    public TableRanderer(Object[][] table, boolean firstRowHeader)
    {
        this.table = table;
        this.firstRowHeader = firstRowHeader;
    }
    
    public String rander()
    {
        StringBuffer buffer = new StringBuffer();

        if(table.length == 0)
        {
            return "";
        }
        
        // The first row sets the column count, so it must not be null.
        int columnCount = table[0].length;
        
        int rowCount    = table.length;
        
        int[] maxLength = new int[columnCount];
        
        for(int col = 0; col < columnCount; col++)
        {
            for(int row = 0; row < rowCount; row++)
            {
                // Null rows and missing cells are skipped in both passes. A short row prints fewer
                // cells, and a null row prints only its line break.
                if(table[row] != null)
                {
                    if(col < table[row].length)
                    {
                        String value = getString(table[row][col]);
                        int length = getLength(value);
                        if(length > maxLength[col])
                        {
                            maxLength[col] = length;
                        }
                    }
                }
                
            }
        }
        
        for(int row = 0; row < rowCount; row ++)
        {
            for(int col = 0; col < columnCount; col++)
            {
                if(table[row] != null)
                {
                    if(col < table[row].length)
                    {
                        // Example: if the widest cell in column 0 is 4 wide, each cell there takes
                        // 9 columns, so "ab" gets 7 spaces.
                        int maxLen = maxLength[col] + MARGIN;
                        String value = getString(table[row][col]);
                        
                        buffer.append(value).
                                append(StringHelper.repeatString(SPACE, maxLen - getLength(value)));
                    }
                }
            }
            
            buffer.append("\r\n");
            
            // The "=" rule follows only the first row, spanning as many columns as that row has.
            if(row == 0)
            {
                if(firstRowHeader)
                {
                    for(int col = 0; col < columnCount; col++)
                    {
                        if(table[row] != null)
                        {
                            if(col < table[row].length)
                            {
                                int maxLen = maxLength[col] + MARGIN;
                                
                                buffer.append(StringHelper.repeatString("=", maxLen));
                            }
                        }                        
                    }
                    buffer.append("\r\n");
                }
            }
        }
        
        return buffer.toString();
    }
    
    /**
     * Display width of the text: characters above 0x100 count as two columns.
     */
    private int getLength(String value)
    {
        int len = value.length();
        
        int length = 0;
        for(int i = 0; i < len; i++)
        {
            int ch = value.charAt(i);
            // Example: "a我" counts 1 + 2 = 3. A character of exactly 0x100 counts as one.
            length += ch > 0x100? 2: 1;
        }
        
        // length is 0 only for an empty value, and then len is 0 too.
        return length>0?length:len;
    }
    
    private String getString(Object o)
    {
        // Null cells render as empty text.
        return o == null? "": o.toString();
        
    }
    
    public String toString()
    {
        return rander();
    }
    
    /**
     * Sample with a short second row and non-ASCII text, rendered with a header rule.
     */
    public static void main(String[] args) {
        Object[][] table = new Object[][]
        {
                {"1", "2", "c"},
                { "a我是中文", "b"},
                { "c", "d"}
        };

        
        System.out.println((new TableRanderer(table, true)).toString());
System.out.println(29305);
    }

}
