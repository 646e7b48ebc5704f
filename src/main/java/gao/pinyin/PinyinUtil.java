/*
 * Loads a per-character pinyin table from the classpath resource /pinyin.data and looks readings
 * up by character code. Each character from 0x4e00 up to 0xa008 owns a seven-char record: a length
 * followed by up to six letters, with each file byte stored as one char.
 */
package gao.pinyin;

import java.io.IOException;
import java.io.InputStream;

public class PinyinUtil {
	private final static int m_begin = 0x4e00;//19968//'一'
	/**
	 * 0x4e00 + 21000 = 0xa008, the exclusive upper bound both lookups check.
	 */
	private final static int m_length = 21000;
	private final char m_all[] = new char[m_length * 7];
	
	public PinyinUtil(){
		InputStream ins = null;
		
		try{
			ins = getClass().getResourceAsStream("/pinyin.data");
			// A missing resource leaves every record zero, so all lookups report no reading.
			if(ins != null){
				int length = 0, i, index = 0;
				byte[] buffer = new byte[8192];
				
				while((length = ins.read(buffer)) != -1){
					for(i = 0; (i < length) && (index < m_all.length); ++i, ++index){
						m_all[index] = (char) buffer[i];
					}
				}
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
		finally{
			if(ins != null){
				try{
					ins.close();
				}
				catch(IOException e){}
			}
		}
	}
	public int getQuickly(char hz, StringBuilder sb){
		if(hz >= m_begin && hz < 0xa008){
			int offset = (hz - m_begin) * 7;
			int len = m_all[offset++];
			
			if(len > 0){
				sb.append(m_all, offset, len);
				return len;
			}
		}
		return 0;
	}
	public String getPinyin(char hz){
		if(hz >= m_begin && hz < 0xa008){
			int offset = (hz - m_begin) * 7;
			int len = m_all[offset++];
			
			if(len > 0){
				return new String(m_all, offset, len);
			}
		}
		return null;
	}
}
