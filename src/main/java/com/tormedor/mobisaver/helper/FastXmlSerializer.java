/*
 * Turns a sequence of startTag, attribute, text and endTag calls into XML text on a buffered
 * writer, tracking only whether a start tag is still open and how deep the nesting is. Namespaces
 * are ignored, tag names are written as given, and end tags are not matched against start tags, so
 * callers must nest their calls correctly. setOutput must come first and also resets the state, so
 * one instance can write several documents in turn. Any call to the namespace, feature, property
 * or special-node parts of the interface throws UnsupportedOperationException.
 */
package com.tormedor.mobisaver.helper;

import org.xmlpull.v1.XmlSerializer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * A small buffered XML writer for the backup files (elements, attributes and text only). Every
 * value is written as it is given, with &amp; &lt; &gt; &quot; ' and the control characters
 * written as character references, so no value can break the document or make a call throw
 * half-way; characters the encoding cannot carry (such as a lone surrogate) come out replaced.
 * Output is buffered: endDocument() or flush() pushes it to the stream.
 */
public class FastXmlSerializer implements XmlSerializer {

    private Writer writer;
    /**
     * True while the last start tag is still open for attributes.
     */
    private boolean inStartTag;
    private int depth;

    @Override
    public void setOutput(OutputStream os, String encoding) throws IOException {
        if (os == null) {
            throw new IllegalArgumentException("output stream is null");
        }
        // A null encoding means UTF-8, and an unknown name makes Charset.forName throw. The
        // REPLACE actions keep an unencodable character from failing a later write.
        CharsetEncoder encoder = Charset.forName(encoding == null ? "UTF-8" : encoding).newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        setOutput(new OutputStreamWriter(os, encoder));
    }

    @Override
    public void setOutput(Writer writer) throws IOException {
        // Output collects in an 8192-char buffer, so nothing reaches the target until flush,
        // endDocument or a full buffer; the writer is never closed here.
        this.writer = new BufferedWriter(writer, 8192);
        inStartTag = false;
        depth = 0;
    }

    @Override
    public void startDocument(String encoding, Boolean standalone) throws IOException {
        // The declared encoding comes from this call, not from setOutput, so the two should name
        // the same charset.
        writer.write("<?xml version='1.0' encoding='" + (encoding == null ? "UTF-8" : encoding) + "'");
        if (standalone != null) {
            writer.write(" standalone='" + (standalone ? "yes" : "no") + "'");
        }
        writer.write(" ?>\n");
    }

    @Override
    public void endDocument() throws IOException {
        flush();
    }

    @Override
    public XmlSerializer startTag(String namespace, String name) throws IOException {
        // A child element or text that follows an open start tag first closes it with '>'.
        if (inStartTag) {
            closeStartTag();
        }
        writer.write('<');
        writer.write(name);
        inStartTag = true;
        depth++;
        return this;
    }

    @Override
    public XmlSerializer attribute(String namespace, String name, String value) throws IOException {
        // Writes into the open start tag without checking inStartTag, so attributes must come
        // straight after startTag and before any text or child.
        writer.write(' ');
        writer.write(name);
        writer.write("=\"");
        escape(value);
        writer.write('"');
        return this;
    }

    @Override
    public XmlSerializer endTag(String namespace, String name) throws IOException {
        // An element with nothing written since its start tag is self-closed: startTag a then
        // endTag a gives <a/>, while startTag a, text x, endTag a gives <a>x</a>.
        if (inStartTag) {
            writer.write("/>");
            inStartTag = false;
        } else {
            writer.write("</");
            writer.write(name);
            writer.write('>');
        }
        depth--;
        return this;
    }

    @Override
    public XmlSerializer text(String text) throws IOException {
        if (inStartTag) {
            closeStartTag();
        }
        escape(text);
        return this;
    }

    @Override
    public XmlSerializer text(char[] buf, int start, int len) throws IOException {
        // The range is copied into a String and escaped like any other text.
        return text(new String(buf, start, len));
    }

    @Override
    public void flush() throws IOException {
        // BufferedWriter.flush also flushes the wrapped writer, so the bytes reach the stream,
        // which stays open.
        writer.flush();
    }

    @Override
    public int getDepth() {
        return depth;
    }

    private void closeStartTag() throws IOException {
        writer.write('>');
        inStartTag = false;
    }

    /**
     * A null value is written as empty.
     */
    private void escape(String value) throws IOException {
        if (value == null) {
            return;
        }
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    writer.write("&amp;");
                    break;
                case '<':
                    writer.write("&lt;");
                    break;
                case '>':
                    writer.write("&gt;");
                    break;
                case '"':
                    writer.write("&quot;");
                    break;
                case '\'':
                    writer.write("&#39;");
                    break;
                default:
                    // C0 control characters and DEL become numeric references, so a tab comes out
                    // as &#9; and a newline as &#10; rather than as raw whitespace.
                    if (c < 0x20 || c == 0x7f) {
                        writer.write("&#" + (int) c + ";");
                    } else {
                        // Everything else, surrogates included, is written as is; the encoder set
                        // up in setOutput replaces what it cannot encode.
                        writer.write(c);
                    }
                    break;
            }
        }
    }

    @Override
    public void setFeature(String name, boolean state) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getFeature(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setProperty(String name, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getProperty(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPrefix(String prefix, String namespace) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getPrefix(String namespace, boolean generatePrefix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getNamespace() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cdsect(String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void entityRef(String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void processingInstruction(String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void comment(String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void docdecl(String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void ignorableWhitespace(String text) {
        throw new UnsupportedOperationException();
    }
}
