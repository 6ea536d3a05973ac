/*
 * SAX handler that turns a pay-point XML stream into a list of PayPoint objects. It also writes
 * game-wide values such as GAMEID and the MM keys into static fields of Constants as a side
 * effect. startElement and endElement track the current tag in preTag and whether parsing is
 * inside an expand or adm node. characters routes each text chunk by that tag and those flags. A
 * paypoint element creates a PayPoint, and its closing tag adds it to the list.
 */
package com.privivex.xml;

import com.privivex.util.Constants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseService extends DefaultHandler{
    private List<PayPoint> paypoints = null; //保存所有的计费点对象
    private PayPoint paypoint = null; //代表每一个计费点对象
    
    /**
     * While true, mm text is skipped, so mm values nested under expand do not become pay points.
     */
    private boolean isExpandNode = false;
    /**
     * Holds the most recently opened tag so characters knows which field its text belongs to.
     */
    private String preTag = null; //在解析节点时需要使用
    private boolean isAdmNode = false;

    /**
     * Parses with a fresh handler, so the list returned comes from that handler and this object's
     * own fields are not changed.
     */
    public List<PayPoint> getPayPoints(InputStream inStream) throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        SaxParseService handler = new SaxParseService();
        parser.parse(inStream, handler);
        return handler.getPayPoints();
    }
    
    public List<PayPoint> getPayPoints(){
        return paypoints;
    }
    
    @Override
    public void startDocument() throws SAXException {
        paypoints = new ArrayList<PayPoint>();
    }
    
    /*
     * 当解析XML文档中的开始元素的时候会触发这个方法的执行
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
     if("expand".equals(qName))//进入expand节点,其中的mm节点不设为计费点
     {
         this.isExpandNode =true;
     }
     else if("paypoint".equals(qName)){
        paypoint = new PayPoint();
        // The PID is taken from the first attribute by position, whatever that attribute is named.
        paypoint.setPID(attributes.getValue(0));
     }
     
     if("adm".equals(qName)){
     	this.isAdmNode = true;
     }
     this.preTag = qName; //将正在解析的这个节点赋给preTag
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if("expand".equals(qName))//离开expand节点
        {
            this.isExpandNode =false;
        }
        else if("paypoint".equals(qName))
        {
            paypoints.add(paypoint);
            paypoint = null;
        }
        if("adm".equals(qName)){
        	this.isAdmNode = false;
        }
        // Cleared on every closing tag, so whitespace between a closing tag and the next opening
        // tag is not written into any field.
        this.preTag = null;
    }

    @Override
    /*
     * 读取文档中的字符内容（这里表示paypoint中的计费值）
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if(preTag!=null){
           String content = new String(ch, start, length);
           
           if("GAMEID".equals(preTag)){
        	   Constants.GAMEID = content;
           }else if("GAMENAME".equals(preTag)){
        	   Constants.GAMENAME = content;
           }else if("MM_APPID".equals(preTag)){
        	   Constants.MM_APPID = content;
           }else if("MM_APPKEY".equals(preTag)){
        	   Constants.MM_APPKEY = content;
           }else if("MM_SKIN".equals(preTag)){
        	   // A non-numeric MM_SKIN throws NumberFormatException, which ends the parse.
        	   Constants.MM_SKIN = Integer.valueOf(content);
           }else if("gid".equals(this.preTag)){
        	   paypoint.setGID(content);
           }else if(!isAdmNode && "money".equals(preTag)){
        	   paypoint.setMoney(Float.parseFloat(content));
           }else if(!isExpandNode && "mm".equals(preTag)){
        	   paypoint.setMMPoint(content);
           }else if("lt".equals(preTag)){
        	   paypoint.setLTPoint(content);
           }else if("dx".equals(preTag)){
        	   paypoint.setDXPoint(content);
           }else if("jd".equals(preTag)){
        	   paypoint.setJDPoint(content);
           }else if("dk".equals(preTag)){
        	   paypoint.setDKPoint(content);
           }else if(isAdmNode && "code".equals(preTag)){
        	   paypoint.setAdmPoint(content);
           }else if(isAdmNode && "phone".equals(preTag)){
        	   paypoint.setAdmPhone(content);
           }else if(isAdmNode && "money".equals(preTag)){
        	   paypoint.setAdmMoney(Float.parseFloat(content));
           }
        }
    }
}
