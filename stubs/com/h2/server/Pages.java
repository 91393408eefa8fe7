/*
 * Serves the listed page paths, and any path under /premium/ or /courses/, as a small HTML page
 * titled by the last path segment; other paths fail with 404. pdf builds a PDF 1.4 file in memory
 * with one content stream and one page object per 50 lines, fills in the page tree last, then
 * writes the cross-reference table from the recorded byte offsets.
 */
package com.h2.server;

import com.h2.server.H2Server.Call;
import com.h2.server.H2Server.Fail;
import com.h2.server.H2Server.Reply;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the server stand-in (see H2Server): the site's web pages that the app opens (terms,
 * help, premium and course pages) as plain HTML, and the PDF writer for reports.
 */
final class Pages {

    private static final List<String> PAGES = Arrays.asList("/forgot_password", "/faq", "/user_manual",
            "/terms-of-use", "/coaching-tos", "/soopoo-tos", "/h2-coaching-tos", "/apps/android", "/peer-tos",
            "/premium/report/preview");

    private Pages() {
    }

    static Object page(Call c) throws Fail {
        if (!PAGES.contains(c.path) && !c.path.startsWith("/premium/") && !c.path.startsWith("/courses/")) {
            throw new Fail(404, "not_found", "No such page");
        }
        String title = c.path.substring(c.path.lastIndexOf('/') + 1).replace('-', ' ').replace('_', ' ');
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + (c.query.isEmpty() ? "" : c.query.toString().replace("<", "&lt;")) + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A PDF with one line of text per entry, 50 lines a page. */
    static byte[] pdf(List<String> lines) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder kids = new StringBuilder();
        int pages = 0;
        for (int start = 0; start < Math.max(1, lines.size()); start += 50) {
            StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 50 800 Td\n");
            for (String line : lines.subList(start, Math.min(lines.size(), start + 50))) {
                text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                        .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            text.append("ET");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >>"
                    + " /Contents " + objects.size() + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
            pages++;
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
