/*
 * Turns a tagged receipt string into a gprinter EscCommand for a 58 mm roll (paperType 1, 32
 * columns) or a wider one (48 columns). print adds a \r after block-closing tags and reads the
 * text back line by line, resetting the format with initEsc before passing each non-blank line to
 * dealOneLine. dealOneLine turns size and style tags into width, height and bold and applies them,
 * then handles one layout form: centre, left-right, right, QR, table or the @@2 split. printTable
 * cuts out rows and cells and hands them to the is*List helpers, which pad columns with getKongge
 * and getKongge2 using GB2312 byte lengths.
 */
package com.gt.printer.service.printUtils;

import android.util.Log;

import com.gprinter.command.EscCommand;
import com.gt.printer.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class YilianyunPrintUtils {

    //有men桌的例子
    public static String string = "<MN>3</MN>\n" +
            "<center><FS>     DEMOSHOP     </FS></center>\n" +
            "<center> [预结单]   </center>--------------------------------\n" +
            "<FS2>餐台/人数:3, 1人</FS2>\n" +
            "来源/类型:工作台-APP, 堂食\n" +
            "流水号:D00005\n" +
            "订单号:DD2019091817083683210\n" +
            "下单时间:2019-09-18 17:08:37\n" +
            "服务员:waiter01(staff001)\n" +
            "--------------------------------\n<FH2>  <FW>   <table>   <tr>  <td>菜品 </td><td>数量</td><td>小计</td></tr><tr><td>测试菜1(蓝色,常温)</td><td>1</td><td>￥11.0</td></tr></table>            </FW></FH2>--------------------------------\n" +
            "菜品小计:￥11.0(共1份)\n" +
            "茶位费:￥4.0\n" +
            "<FS>应付金额:￥15.0</FS>\n" +
            "订餐热线:10000000000\n" +
            "联系地址:示例区示例路1号\n\n" +
            "<center>多谢惠顾欢迎下次光临</center>";

    public static final String test="<MN>1</MN><center><FS2>[到店后厨 - 总单]</FS2></center><center><FS2>餐台号：[29]</FS2></center>" +
            "<center><FS2>就餐人数：2人</FS2></center>------------------------------------------------\n" +
            "<FH><FB>下单时间:2020-05-28 12:26:53</FB></FH>\n流水号:D00002\n订单号:DD2020052812265303008\n" +
            "------------------------------------------------\n<FH2><FW><table><tr><td>菜品</td><td>数量</td><td>单价</td><td>小计</td></tr>" +
            "<tr><td>海鲜炒饭</td><td>1例</td><td>￥48.0</td><td>￥48.0</td></tr><tr><td>西兰花" +
            "</td><td>1份</td><td>￥38.0</td><td>￥38.0</td></tr></table></FW></FH2>" +
            "------------------------------------------------\r消费总额:@@2￥480.0(共5份)\r<audio>您有新的订单，请及时处理,5,0</audio>";

    public static EscCommand print(String content, int paperType) throws IOException {
        LogUtils.i("paperType=" + paperType);
        LogUtils.i("打印内容："+content);
        // BufferedReader.readLine ends a line at \r, so a \r after each closing tag puts the next
        // text on its own line. In test, for example, </table> followed by dashes becomes two
        // lines, and an existing \n right after the tag merges with the \r into one break.
        content = content.replace("</MN>", "</MN>\r");
        content = content.replace("</audio>", "</audio>\r");
        content = content.replace("</center>", "</center>\r")
                .replace("</table>", "</table>\r").replace("</right>", "</right>\r")
                .replace("</LR>", "</LR>\r").replace("</QR>", "</QR>\r");
        content = content.replace("×", "x");

        // Paper type 1 has 32 columns, so 48-character rules are cut to 32 to fit on one printed
        // line.
        if (paperType == 1) {//58
            content = content.replace("------------------------------------------------", "--------------------------------")
                    .replace("================================================", "================================");
        }

        // The bytes are decoded with the same charset, so the text is unchanged. The round trip
        // only lets readLine split on \n, \r or \r\n.
        InputStream in = new ByteArrayInputStream(content.getBytes(Charset.forName("utf8")));
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("utf8")));
        String newLine;
        EscCommand esc = new EscCommand();
        while ((newLine = reader.readLine()) != null) {
            // Blank lines print nothing. initEsc runs before every other line, so justification,
            // size and spacing do not carry over from the line before.
            if (!newLine.trim().equals("")) {
                initEsc(esc);
                dealOneLine(esc, newLine, paperType);
            }
        }
        // Two near-empty lines advance the paper before the cut command.
        esc.addText("  \n");
        esc.addText("  \n");
        esc.addCutAndFeedPaper((byte) 0x00);
        return esc;
    }


    /**
     * The tags are tested in a fixed order and only record width, height and bold. setFontSize
     * applies them once further down, so a later tag wins: <FS2> after <FH> gives 2 by 2.
     */
    public static synchronized void dealOneLine(EscCommand esc, String content, int paperType) {
        String newLine;
        newLine = content;
        int width = 1;
        int height = 1;
        boolean bold = false;
        LogUtils.e("处理的一行是：" + content);
        // The \r added after </MN> keeps this header on its own line, so endsWith matches and
        // nothing is printed for it.
        if (content.startsWith("<MN>") && content.endsWith("</MN>")) {//<MN>行不打印
            newLine = content.replace("<MN>", "").replace("</MN>", "");
            return;
        }

        // Double-height forms raise line spacing to 40. initEsc sets it back to the default before
        // the next line.
        if (newLine.indexOf("<FH>") > -1) {
            height = 2;
            newLine = newLine.replace("<FH>", "").replace("</FH>", "");
            esc.addSetLineSpacing((byte) 40);
        }
        // Lone closing tags are stripped because the \r split can leave them at the start of the
        // next line. In the string sample, </FW></FH2> ends up after </table> this way.
        if (newLine.indexOf("</FH>") > -1) {
            newLine = newLine.replace("</FH>", "");
        }
        // Only the adjacent pair <FH2><FW> gives double width, because once the pair is removed
        // the <FW> test below no longer matches. <FH2> and <FW> separated by spaces give height 2
        // and width 1.
        if (newLine.indexOf("<FH2><FW>") > -1) {
            width = 2;
            height = 2;
            newLine = newLine.replace("<FH2><FW>", "");
        }
        if (newLine.indexOf("<FH2>") > -1) {
            height = 2;
            newLine = newLine.replace("<FH2>", "").replace("</FH2>", "");
            esc.addSetLineSpacing((byte) 40);
        }
        if (newLine.indexOf("</FH2>") > -1) {
            newLine = newLine.replace("</FH2>", "");
        }
        if (newLine.indexOf("<FW>") > -1) {
            width = 1;
            newLine = newLine.replace("<FW>", "").replace("</FW>", "");
        }
        if (newLine.indexOf("</FW>") > -1) {
            newLine = newLine.replace("</FW>", "");
        }
        if (newLine.indexOf("<FW2>") > -1) {
            width = 2;
            newLine = newLine.replace("<FW2>", "").replace("</FW2>", "");
        }
        if (newLine.indexOf("</FW2>") > -1) {
            newLine = newLine.replace("</FW2>", "");
        }
        if (newLine.indexOf("<FB>") > -1) {//加粗
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            bold = true;
            newLine = newLine.replace("<FB>", "").replace("</FB>", "");
            esc.addSetLineSpacing((byte) 40);
        }
        if (newLine.indexOf("</FB>") > -1) {
            newLine = newLine.replace("</FB>", "");
        }
        if (newLine.indexOf("<FS>") > -1) {
            height = 2;
            width = 1;
            newLine = newLine.replace("<FS>", "").replace("</FS>", "");
            esc.addSetLineSpacing((byte) 40);
        }
        if (newLine.indexOf("</FS>") > -1) {
            newLine = newLine.replace("</FS>", "");
        }
        // <FS> gives double height only. <FS2> gives double height and width, which also makes
        // printTable use its narrow column widths.
        if (newLine.indexOf("<FS2>") > -1) {
            width = 2;
            height = 2;
            newLine = newLine.replace("<FS2>", "").replace("</FS2>", "");
            esc.addSetLineSpacing((byte) 40);
        }
        if (newLine.indexOf("</FS2>") > -1) {
            newLine = newLine.replace("</FS2>", "");
        }
        setFontSize(esc, width, height, bold);
        // Either the opening or the closing tag centres the whole line, so a centred element split
        // by \r still centres its remaining part.
        if (newLine.indexOf("<center>") > -1 || newLine.indexOf("</center>") > -1) {//居中
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            newLine = newLine.replace("<center>", "").replace("</center>", "");
        }
        // Text between the tags is split at commas. The left part prints as is, and the right part
        // is padded on its left to fill the rest of the row: 32 or 48 columns, halved under double
        // width (16 on 58 mm paper). Text outside the tags is not printed, because of the return.
        if (newLine.indexOf("<LR>") > -1) {//左右对齐。格式是<LR>左边,右边</LR>
            String leftAndRight = newLine.substring(newLine.indexOf("<LR>") + 4, newLine.indexOf("</LR>"));
            newLine = newLine.replace("<LR>", "").replace("</LR>", "");
            String[] leftAndRights = leftAndRight.split(",");
            setFontSize(esc, width, height, bold);
            // split drops trailing empty strings, so this is true only when the text is nothing
            // but commas, such as ",,". An empty pair still gives one empty element.
            if (leftAndRights.length < 1) {
                return;
            }
            esc.addText(leftAndRights[0]);
            int width0 = paperType == 1 ? 32 : 48;
            if (width > 1) {//宽度扩大了的话，
                width0 = width0 / 2;
            }
            if (leftAndRights.length > 1) {//存在右边的才添加右边
                esc.addText(getKongge(width0 - RepastPrintUtils.getStringLength(leftAndRights[0]), leftAndRights[1], false) + "\n");
            } else {
                esc.addText(getKongge(width0 - RepastPrintUtils.getStringLength(leftAndRights[0]), "", false) + "\n");
            }
            return;
        } else if (newLine.indexOf("</LR>") > -1) {
            newLine = newLine.replace("</LR>", "");
        }
        // The whole line is padded on its left to the full paper width, ignoring double width. No
        // line feed is appended here.
        if (newLine.indexOf("<right>") > -1) {
            String right = newLine.replace("<right>", "").replace("</right>", "");
            esc.addText(getKongge(paperType == 1 ? 32 : 48, right, false));
            return;
        } else if (newLine.indexOf("</right>") > -1) {
            newLine = newLine.replace("</right>", "");
        }


        if (newLine.indexOf("<BR>") > -1) {//一维条码
            esc.addEAN13("1234567890123");
            newLine = newLine.replace("<BR>", "").replace("</BR>", "");
        }
        if (newLine.indexOf("</BR>") > -1) {
            newLine = newLine.replace("</BR>", "");
        }
        if (newLine.indexOf("<BR2>") > -1) {//CODE128条码
            esc.addCODE128("1234567890");
            newLine = newLine.replace("<BR2>", "").replace("</BR2>", "");
        }
        if (newLine.indexOf("<BR3>") > -1) {//CODE128条码
            esc.addCODE128("1234567890");
            newLine = newLine.replace("<BR3>", "").replace("</BR3>", "");
        }
        // A QR line prints only the code, using the text between the tags as its data, centred.
        // Justification is set back to left before returning.
        if (newLine.indexOf("<QR>") > -1 || newLine.indexOf("</QR>") > -1) {//二维码
            String qr = newLine.replace("<QR>", "").replace("</QR>", "");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//二维码居中显示
            esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x45);
            esc.addSelectSizeOfModuleForQRCode((byte) 6);
            esc.addStoreQRCodeData(qr + "");
            esc.addPrintQRCode();
            esc.addPrintAndLineFeed();
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            return;
        }
        // Cells come from the text between <table> and </table>. Text after </table> stays in
        // newLine and prints below. Double width together with double height selects the narrow
        // column layout.
        if (newLine.indexOf("<table>") > -1 || newLine.indexOf("</table>") > -1) {//表格解析
            String table = newLine.substring(newLine.indexOf("<table>") + 7, newLine.indexOf("</table>"));
            newLine = newLine.substring(newLine.indexOf("</table>") + 8);
            printTable(table, paperType, esc, width == 2 && height == 2);
        }
        if (!"".equals(newLine)) {//表格结束后还有数据
            // @@2 splits the line: the text before it prints at the current size, and the text
            // after it at normal width and double height without bold. So 消费总额:@@2￥480.0(共5份)
            // prints the amount taller. The -1 limit keeps an empty last part, so index 1 exists
            // even when @@2 ends the line.
            if (newLine.indexOf("@@2") > -1) {
                String[] newLines = newLine.split("@@2", -1);
                esc.addText(newLines[0]);
                setFontSize(esc, 1, 2);
                esc.addText(newLines[1] + "\n");
            } else if (newLine.indexOf("<audio>") > -1) {
                newLine = newLine.replace("<audio>", "").replace("</audio>", "");
            } else {
                esc.addText(newLine + "\n");
            }
        }
    }

    /**
     * Each pass cuts the first row off table. Rows must therefore follow one another with no text
     * between them, and every cell must open with exactly <td>, since fixed offsets of 4 and 5
     * skip the tags.
     */
    public static void printTable(String table, int paperType, EscCommand esc, boolean isBigWidthAndHeight) {
        LogUtils.i("截取到的表格内容是" + table);
        boolean isFirst = true;
        boolean td1NotEmpty = false;
        boolean td2NotEmpty = false;
        boolean td3NotEmpty = false;
        boolean td4NotEmpty = false;
        while (table.indexOf("<tr>") > -1) {
            String tableTR = table.substring(4, table.indexOf("</tr>"));
            String td1 = "";
            String td2 = "";
            String td3 = "";
            String td4 = "";
            if (tableTR.indexOf("</td>") > -1) {
                td1 = tableTR.substring(4, tableTR.indexOf("</td>"));
            }
            String leftTDs = tableTR.substring(tableTR.indexOf("</td>") + 5);
            if (leftTDs.indexOf("<td>") > -1) {
                td2 = leftTDs.substring(4, leftTDs.indexOf("</td>"));
                leftTDs = leftTDs.substring(leftTDs.indexOf("</td>") + 5);
            }
            if (leftTDs.indexOf("<td>") > -1) {
                td3 = leftTDs.substring(4, leftTDs.indexOf("</td>"));
                leftTDs = leftTDs.substring(leftTDs.indexOf("</td>") + 5);
            }
            if (leftTDs.indexOf("<td>") > -1) {
                td4 = leftTDs.substring(4, leftTDs.indexOf("</td>"));
            }
            // 列的布局由第一行决定
            if (isFirst) {
                isFirst = false;
                td1NotEmpty = !"".equals(td1);
                td2NotEmpty = !"".equals(td2);
                td3NotEmpty = !"".equals(td3);
                td4NotEmpty = !"".equals(td4);
            }
            // Columns blank in the first row are dropped from every row, while cells in kept
            // columns print even when empty. The branches cover all 15 patterns with at least one
            // column, so a table whose first row is all blank prints nothing. In test all four
            // header cells are filled, so on wide paper every row goes to is4ListFor80.
            if (td1NotEmpty && td2NotEmpty && td3NotEmpty && td4NotEmpty) {
                if (paperType == 1) {
                    is4ListFor58(td1, td2, td3, td4, esc, isBigWidthAndHeight);
                } else {
                    is4ListFor80(td1, td2, td3, td4, esc, isBigWidthAndHeight);
                }
            } else if (td1NotEmpty && td2NotEmpty && td3NotEmpty && !td4NotEmpty) {
                if (paperType == 1) {
                    is3ListFor58(td1, td2, td3, esc, isBigWidthAndHeight);
                } else {
                    is3ListFor80(td1, td2, td3, esc, isBigWidthAndHeight);
                }
            } else if (td1NotEmpty && td2NotEmpty && !td3NotEmpty && td4NotEmpty) {
                if (paperType == 1) {
                    is3ListFor58(td1, td2, td4, esc, isBigWidthAndHeight);
                } else {
                    is3ListFor80(td1, td2, td4, esc, isBigWidthAndHeight);
                }
            } else if (td1NotEmpty && td2NotEmpty && !td3NotEmpty && !td4NotEmpty) {
                if (paperType == 1) {
                    is2ListFor58(td1, td2, esc, isBigWidthAndHeight);
                } else {
                    is2ListFor80(td1, td2, esc, isBigWidthAndHeight);
                }
            } else if (td1NotEmpty && !td2NotEmpty && td3NotEmpty && td4NotEmpty) {
                if (paperType == 1) {
                    is3ListFor58(td1, td3, td4, esc, isBigWidthAndHeight);
                } else {
                    is3ListFor80(td1, td3, td4, esc, isBigWidthAndHeight);
                }
            } else if (td1NotEmpty && !td2NotEmpty && td3NotEmpty && !td4NotEmpty) {
                if (paperType == 1) {
                    is2ListFor58(td1, td3, esc, isBigWidthAndHeight);
                } else {
                    is2ListFor80(td1, td3, esc, isBigWidthAndHeight);
                }
            } else if (td1NotEmpty && !td2NotEmpty && !td3NotEmpty && td4NotEmpty) {
                if (paperType == 1) {
                    is2ListFor58(td1, td4, esc, isBigWidthAndHeight);
                } else {
                    is2ListFor80(td1, td4, esc, isBigWidthAndHeight);
                }
            } else if (td1NotEmpty && !td2NotEmpty && !td3NotEmpty && !td4NotEmpty) {
                if (paperType == 1) {
                    is1ListFor58(td1, esc, isBigWidthAndHeight);
                } else {
                    is1ListFor80(td1, esc, isBigWidthAndHeight);
                }
            } else if (!td1NotEmpty && td2NotEmpty && td3NotEmpty && td4NotEmpty) {
                if (paperType == 1) {
                    is3ListFor58(td2, td3, td4, esc, isBigWidthAndHeight);
                } else {
                    is3ListFor80(td2, td3, td4, esc, isBigWidthAndHeight);
                }
            } else if (!td1NotEmpty && td2NotEmpty && td3NotEmpty && !td4NotEmpty) {
                if (paperType == 1) {
                    is2ListFor58(td2, td3, esc, isBigWidthAndHeight);
                } else {
                    is2ListFor80(td2, td3, esc, isBigWidthAndHeight);
                }
            } else if (!td1NotEmpty && td2NotEmpty && !td3NotEmpty && td4NotEmpty) {
                if (paperType == 1) {
                    is2ListFor58(td2, td4, esc, isBigWidthAndHeight);
                } else {
                    is2ListFor80(td2, td4, esc, isBigWidthAndHeight);
                }
            } else if (!td1NotEmpty && td2NotEmpty && !td3NotEmpty && !td4NotEmpty) {
                if (paperType == 1) {
                    is1ListFor58(td2, esc, isBigWidthAndHeight);
                } else {
                    is1ListFor80(td2, esc, isBigWidthAndHeight);
                }
            } else if (!td1NotEmpty && !td2NotEmpty && td3NotEmpty && td4NotEmpty) {
                if (paperType == 1) {
                    is2ListFor58(td3, td4, esc, isBigWidthAndHeight);
                } else {
                    is2ListFor80(td3, td4, esc, isBigWidthAndHeight);
                }
            } else if (!td1NotEmpty && !td2NotEmpty && td3NotEmpty && !td4NotEmpty) {
                if (paperType == 1) {
                    is1ListFor58(td3, esc, isBigWidthAndHeight);
                } else {
                    is1ListFor80(td3, esc, isBigWidthAndHeight);
                }
            } else if (!td1NotEmpty && !td2NotEmpty && !td3NotEmpty && td4NotEmpty) {
                if (paperType == 1) {
                    is1ListFor58(td4, esc, isBigWidthAndHeight);
                } else {
                    is1ListFor80(td4, esc, isBigWidthAndHeight);
                }
            }
            // Drops the row just printed up to and including its </tr>. The loop ends when no <tr>
            // remains.
            table = table.substring(table.indexOf("</tr>") + 5);
            LogUtils.e("剩余" + table);
        }
    }

    //一列
    public static void is1ListFor58(String tr1, EscCommand esc, boolean isBigWidthAndHeight) {
        esc.addText(tr1 + "\n");
    }

    public static void is1ListFor80(String tr1, EscCommand esc, boolean isBigWidthAndHeight) {
        esc.addText(tr1 + "\n");
    }

    //两列
    public static void is2ListFor58(String tr1, String tr2, EscCommand esc, boolean isBigWidthAndHeight) {
        // The first cell is padded to 24 of the 32 columns, or 10 of 16 at double size. isLast is
        // true when the second cell has text, so an overlong first cell breaks the line and the
        // second cell still starts at its usual column.
        esc.addText(getKongge2(isBigWidthAndHeight ? 10 : 24, tr1, true, !"".equals(tr2)) + tr2 + "\n");

    }

    public static void is2ListFor80(String tr1, String tr2, EscCommand esc, boolean isBigWidthAndHeight) {
        // Same as the 58 mm form, with 32 of 48 columns, or 16 of 24 at double size.
        esc.addText(getKongge2(isBigWidthAndHeight ? 16 : 32, tr1, true, !"".equals(tr2)) + tr2 + "\n");
    }

    //3列的表格
    public static void is3ListFor58(String tr1, String tr2, String tr3, EscCommand esc, boolean isBigWidthAndHeight) {
        // Widths 16 and 8 leave 8 of 32 columns for the last cell. At double size, 6 and 5 leave 5
        // of 16, and two long header labels are cut to two characters.
        int firstKongge = 16;
        int secondKongge = 8;
        if (isBigWidthAndHeight) {//宽度是double的
            secondKongge = 5;
            firstKongge = 6;
            tr2 = tr2.replace("沽清数量", "沽清");
            tr3 = tr3.replace("剩余数量", "剩余");
        }
        // Only the first cell breaks the line on overflow. An overlong second cell comes back
        // unpadded and pushes the third cell right.
        esc.addText(getKongge2(firstKongge, tr1, true, "".equals(tr2) && "".equals(tr3) ? false : true) +
                getKongge2(secondKongge, tr2, true, false) + tr3 + "\n");


    }

    public static void is3ListFor80(String tr1, String tr2, String tr3, EscCommand esc, boolean isBigWidthAndHeight) {
        // Widths 28 and 10 leave 10 of 48 columns; at double size, 12 and 6 leave 6 of 24.
        int firstKongge = 28;
        int secondKongge = 10;
        if (isBigWidthAndHeight) {//宽度是double的
            secondKongge = 6;
            firstKongge = 12;
        }
        esc.addText(getKongge2(firstKongge, tr1, true, "".equals(tr2) && "".equals(tr3) ? false : true) +
                getKongge2(secondKongge, tr2, true, false) + tr3 + "\n");

    }

    //四列
    public static void is4ListFor58(String tr1, String tr2, String tr3, String tr4, EscCommand esc, boolean isBigWidthAndHeight) {
        // Widths 14, 6 and 6 leave 6 of 32 columns for the last cell; at double size, 4 each leave
        // 4 of 16.
        int firstKongge = 14;
        int secondKongge = 6;
        int thirdKongge = 6;
        if (isBigWidthAndHeight) {//宽度是double的
            thirdKongge = 4;
            secondKongge = 4;
            firstKongge = 4;
        }
        esc.addText(getKongge2(firstKongge, tr1, true, "".equals(tr2) && "".equals(tr3) && "".equals(tr4) ? false : true) +
                getKongge2(secondKongge, tr2, true, false) +
                getKongge2(thirdKongge, tr3, true, false) + tr4 + "\n");

    }

    public static void is4ListFor80(String tr1, String tr2, String tr3, String tr4, EscCommand esc, boolean isBigWidthAndHeight) {
        // Widths 24, 8 and 8 leave 8 of 48 columns; at double size, 6 each leave 6 of 24.
        int firstKongge = 24;
        int secondKongge = 8;
        int thirdKongge = 8;
        if (isBigWidthAndHeight) {//宽度是double的
            thirdKongge = 6;
            secondKongge = 6;
            firstKongge = 6;
        }
        esc.addText(getKongge2(firstKongge, tr1, true, "".equals(tr2) && "".equals(tr3) && "".equals(tr4) ? false : true) +
                getKongge2(secondKongge, tr2, true, false) +
                getKongge2(thirdKongge, tr3, true, false) + tr4 + "\n");
    }


    /**
     * Resets to left alignment, normal size without bold and default line spacing, which is the
     * state every printed line starts from.
     */
    public static void initEsc(EscCommand esc) {
            /*初始化设置*/
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//左对齐
        setFontSize(esc, 1, 1);
        esc.addSelectDefualtLineSpacing();
    }

    /**
     * 设置大小字体
     *
     * @param esc
     * @param width
     * @param height
     */
    public static void setFontSize(EscCommand esc, int width, int height) {
        setFontSize(esc, width, height, false);
    }

    /** As above; bold keeps the line emphasised, since the print modes set here carry emphasis too. */
    private static void setFontSize(EscCommand esc, int width, int height, boolean bold) {
        // Any value other than 1 turns doubling on. The same flags go to the Kanji mode, which
        // scales Chinese characters, and to the print modes, which scale the rest, so a mixed line
        // grows evenly.
        EscCommand.ENABLE eWidth = width == 1 ? EscCommand.ENABLE.OFF : EscCommand.ENABLE.ON;
        EscCommand.ENABLE eHeight = height == 1 ? EscCommand.ENABLE.OFF : EscCommand.ENABLE.ON;
        esc.addSetKanjiFontMode(eWidth, eHeight, EscCommand.ENABLE.OFF);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, bold ? EscCommand.ENABLE.ON : EscCommand.ENABLE.OFF, eHeight, eWidth, EscCommand.ENABLE.OFF);
    }

    /**
     * Pads key with spaces to width columns, counting each character by its GB2312 byte length, so
     * a Chinese character takes two columns and an ASCII character one. For example, 测试菜1 counts
     * 7, so width 24 adds 17 spaces. isForwardKey true pads on the right, false on the left.
     */
    public static String getKongge(int width, String key, boolean isForwardKey) {
        String gbKey;
        try {
            gbKey = new String(key.getBytes("GB2312"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.e(Log.getStackTraceString(e));
            gbKey = null;
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
            gbKey = null;
        }
        int size = gbKey.length();
        // An overlong key is kept whole and followed by a line break and width spaces, so whatever
        // is appended next starts at column width on the new line.
        if (size > width && size > 0) {

            return key + "\n" + getKongge(width, "", isForwardKey);
        }
        if (isForwardKey)
            for (int i = size; i < width; i++) {
                key = key + " ";
            }
        else {
            for (int i = size; i < width; i++) {
                key = " " + key;
            }
        }

        return key;

    }

    /**
     * 如果长度大于width宽度，会直接打印出来
     */
    public static String getKongge2(int width, String key, boolean isForwardKey, boolean isLast) {
        String gbKey;
        try {
            gbKey = new String(key.getBytes("GB2312"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.e(Log.getStackTraceString(e));
            gbKey = null;
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
            gbKey = null;
        }
        int size = gbKey.length();
        // Unlike getKongge, an overlong key breaks the line only when isLast is true. Otherwise it
        // comes back unpadded and pushes the following text right.
        if (size > width) {
            if (isLast)
                return key + "\n" + getKongge(width, "", isForwardKey);
            return key;
        }
        if (isForwardKey)
            for (int i = size; i < width; i++) {
                key = key + " ";
            }
        else {
            for (int i = size; i < width; i++) {
                key = " " + key;
            }
        }

        return key;

    }
}
