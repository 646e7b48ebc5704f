/*
 * Turns Chinese names and strings into four parallel romanised forms: the joined pinyin, the same
 * with each syllable's first letter upper-cased, the initials, and a string mapping each pinyin
 * letter back to its source character index. Each character's reading comes from a PinyinUtil
 * table. For names, the first character is checked first against a small sorted list of special
 * surname readings held in m_all. Four reusable StringBuilders are lent to one call at a time
 * through getSp and the sp_used flag, and a call that finds them busy gets fresh builders instead.
 */
package gao.pinyin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PinyinNameUtil {
	private final static char base_char = ' ';
	
	/**
	 * Gap between lower and upper case ASCII letters (32); subtracting it upper-cases a lowercase
	 * first letter.
	 */
	private final static int low_up = 'a' - 'A';
	private final ModHanzi[] m_all;
	private final StringBuilder[] sp_array;
	/**
	 * True while a call holds sp_array; only that call clears it when it finishes.
	 */
	private boolean sp_used;
	private final PinyinUtil m_pinyin;
	
	public PinyinNameUtil(List<ModHanzi> l){
		sp_used = false;
		m_pinyin = new PinyinUtil();
		m_all = new ModHanzi[l.size()];
		for(int i = 0; i < l.size(); ++i){
			m_all[i] = l.get(i);
		}
		// getPinyinName searches m_all by binary search
		Arrays.sort(m_all);
		sp_array = new StringBuilder[4];
		for(int i = 0; i < sp_array.length; ++i){
			sp_array[i] = new StringBuilder();
		}
	}
	public PinyinNameUtil(){
		this(getDefault());
	}
	public char getBaseChar(){
		return base_char;
	}
	/**
	 * Linear scan of the surname list; on a hit it appends the reading to sb and returns its
	 * length, otherwise it returns 0 and leaves sb unchanged.
	 */
	public int getQuicklyName(char hz, StringBuilder sb){
		for(ModHanzi item : m_all){
			if(hz == item.hz){
				sb.append(item.py, 0, item.len);
				
				return item.len;
			}
		}
		return 0;
	}
	/**
	 * Binary search over the half-open range [begin, end) of the sorted list; returns null when hz
	 * is not in it.
	 */
	public String getPinyinName(char hz){
		int begin = 0;
		int end = m_all.length;
		
		while(begin != end){
			int m = (begin + end) / 2;
			ModHanzi item = m_all[m];
			int offset = hz - item.hz;
			
			if(offset == 0){
				return new String(item.py, 0, item.len);
			}
			else if(offset > 0){
				begin = m + 1;
			}
			else {
				end = m;
			}
		}
		return null;
	}
	/**
	 * Lends the shared builders, cleared to empty, when they are free; otherwise it returns four
	 * new ones so a nested call cannot overwrite the first caller's data.
	 */
	private StringBuilder[] getSp(){
		StringBuilder[] result = null;
		if(!sp_used){
			sp_used = true;
			for(StringBuilder b : sp_array){
				b.setLength(0);
			}
			result = this.sp_array;
		}
		else {
			result = new StringBuilder[4];
			for(int i = 0; i < result.length; ++i){
				result[i] = new StringBuilder();
			}
		}
		return result;
	}
	/**
	 * Example, with 'A' having no reading: "曾A" gives "zengA", "ZengA", "zA" and four spaces
	 * followed by '!', since base holds base_char plus the source index once per pinyin letter. A
	 * null name yields four nulls.
	 */
	public String[] getFromName(String name){
		String[] result = new String[4];
		
		if(name != null){
			char hz;
			StringBuilder[] sp = getSp();
			StringBuilder py = sp[0];
			StringBuilder first_up = sp[1];
			StringBuilder first_low = sp[2];
			StringBuilder base = sp[3];
			int offset;
			
			for(int i = 0; i < name.length(); ++i){
				hz = name.charAt(i);
				// py and first_up grow by the same len on each step, so c is this character's
				// first letter in both.
				int c = py.length();
				// Only the first character (the surname) is looked up in the special list; on a
				// miss, and for every later character, the general table is used.
				int len = i == 0 && (offset = this.getQuicklyName(hz, py)) != 0 ? offset : m_pinyin.getQuickly(hz, py);
				
				// A character without a reading is copied as it is and counts as one letter.
				if(len == 0){
					py.append(hz);
					first_low.append(hz);
					first_up.append(hz);
					len = 1;
				}
				else{
					hz = py.charAt(c);
					first_low.append(hz);
					first_up.append(py, c, c + len);
					first_up.setCharAt(c, (char)(hz - low_up));
				}
				hz = (char)(base_char + i);
				for(int x = 0; x < len; ++x){
					base.append(hz);
				}
			}
			result[0] = py.toString();
			result[1] = first_up.toString();
			result[2] = first_low.toString();
			result[3] = base.toString();
			// Release the shared builders only if this call took them.
			if(sp == sp_array){
				sp_used = false;
			}
		}
		return result;
	}
	/**
	 * Same as getFromName, except that every character, the first included, uses the general
	 * table.
	 */
	public String[] getFromString(String str){
		String[] result = new String[4];
		
		if(str != null){
			char hz;
			StringBuilder[] sp = getSp();
			StringBuilder py = sp[0];
			StringBuilder first_up = sp[1];
			StringBuilder first_low = sp[2];
			StringBuilder base = sp[3];
			
			for(int i = 0; i < str.length(); ++i){
				hz = str.charAt(i);
				int c = py.length();
				int len = m_pinyin.getQuickly(hz, py);
				
				if(len == 0){
					py.append(hz);
					first_low.append(hz);
					first_up.append(hz);
					len = 1;
				}
				else{
					hz = py.charAt(c);
					first_low.append(hz);
					first_up.append(py, c, c + len);
					first_up.setCharAt(c, (char)(hz - low_up));
				}
				hz = (char)(base_char + i);
				for(int x = 0; x < len; ++x){
					base.append(hz);
				}
			}
			result[0] = py.toString();
			result[1] = first_up.toString();
			result[2] = first_low.toString();
			result[3] = base.toString();
			if(sp == sp_array){
				sp_used = false;
			}
		}
		return result;
	}
	static final class ModHanzi implements Comparable<ModHanzi>{
		/**
		 * Holds up to six letters, so a longer pinyin makes the constructor throw
		 * ArrayIndexOutOfBoundsException.
		 */
		public final char[] py = new char[6];
		public char hz;
		public int len;
		
		public ModHanzi(char hz, String pinyin){
			this.hz = hz;
			
			this.len = pinyin.length();
			
			for(int i = 0; i < len; ++i){
				py[i] = pinyin.charAt(i);
			}
		}
		@Override
		public int compareTo(ModHanzi o) {
			// Orders by character code; both values are chars, so the difference cannot overflow.
			return hz - o.hz;
		}
	}
	protected static List<ModHanzi> getDefault(){
		List<ModHanzi> list = new ArrayList<ModHanzi>();
		
		list.add(new ModHanzi('乐', "yue"));
		list.add(new ModHanzi('单', "shan"));
		list.add(new ModHanzi('仇', "qiu"));
		list.add(new ModHanzi('查', "zha"));
		list.add(new ModHanzi('曾', "zeng"));
		list.add(new ModHanzi('缪', "miao"));
		list.add(new ModHanzi('乜', "nie"));
		return list;
	}
}
