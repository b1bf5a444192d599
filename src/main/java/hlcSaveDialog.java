/*
 * Runs a modal save-file dialog. The top combo box holds the file-system roots plus the ancestor
 * chain of the current directory, and the centre list shows that directory's subfolders and the
 * files that match the chosen filter. Every kind of navigation ends in fileListModel.setElements,
 * which rebuilds the list from the filter selected at that moment: combo selection, double-click,
 * Open, up-one, a new folder and a filter change. driveSelectionComboBox.setDirectoryPath rebuilds
 * the path chain while the dialog's combo listener is detached. Save builds the target path, adds
 * the filter extension, checks prohibited suffixes and hides the dialog, after which the blocked
 * caller reads getReturnValue and getSaveFile.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class hlcSaveDialog extends JDialog implements ActionListener, FocusListener
{
	/**
	 * Values stored in returnValue: each close path assigns SAVE_OPTION or CANCEL_OPTION before
	 * hiding the dialog.
	 */
	public static final int SAVE_OPTION=0;
	public static final int CANCEL_OPTION=1;
	private JPanel topPanel;
	private JPanel bottomPanel;
	/**
	 * Package-private, like listModel, saveButton and directoryComboBox, because the nested helper
	 * classes reach them through their owner reference.
	 */
	JList fileList;
	fileListModel listModel;
	private File startDirectory;
	private File saveFile;
	/**
	 * Directory most recently selected in the list; the Save button opens it while its label reads
	 * "Open".
	 */
	private File openDirectory;
	private JScrollPane scrollPane;
	JButton saveButton;
	private JButton cancelButton;
	private JButton upOneButton;
	private JButton newFolderButton;
	private JTextField fileNameTextField;
	private JComboBox fileFilterComboBox;
	driveSelectionComboBox directoryComboBox;
	private JLabel lookInLabel;
	private JLabel fileNameLabel;
	private JLabel filesOfTypeLabel;
	/**
	 * Prefixed directly to "images" with no separator added, so it must end with a separator:
	 * "/opt/app/" gives "/opt/app/images/UpFolder.gif".
	 */
	private String systemDirectory="";

	/**
	 * Lower-case suffixes; a save name that ends with any of them is refused.
	 */
	private Vector prohibitExtensionList=new Vector();

	/**
	 * One constraints object shared by every add call, including those in createFolderDialog, so
	 * each call overwrites whatever the previous one set.
	 */
	private GridBagConstraints gbc;
	
	int returnValue;
	
	/**
	 * Every constructor makes the dialog modal, so setVisible(true) blocks the caller until
	 * closeWindow hides it. Overloads without a start directory use the user.home property, and
	 * those without a title use "Save".
	 */
	public hlcSaveDialog(JFrame parent,String title, File startDirectory,String systemDirectory)
	{
		super(parent,title,true);
		this.systemDirectory=systemDirectory;
		this.startDirectory=startDirectory;
		createSaveDialog();
	}
	
	public hlcSaveDialog(JFrame parent,String title, String systemDirectory)
	{
		super(parent,title,true);
		this.systemDirectory=systemDirectory;
		this.startDirectory=new File(System.getProperty("user.home"));
		createSaveDialog();
	}

	public hlcSaveDialog(JFrame parent,File startDirectory,String systemDirectory)
	{
		super(parent,"Save",true);
		this.systemDirectory=systemDirectory;
		this.startDirectory=startDirectory;
		createSaveDialog();
	}
	
	public hlcSaveDialog(JFrame parent,String systemDirectory)
	{
		super(parent,"Save",true);
		this.systemDirectory=systemDirectory;
		this.startDirectory=new File(System.getProperty("user.home"));
		createSaveDialog();
	}

	public hlcSaveDialog(JDialog parent,String title, File startDirectory,String systemDirectory)
	{
		super(parent,title,true);
		this.systemDirectory=systemDirectory;
		this.startDirectory=startDirectory;
		createSaveDialog();
	}
	
	public hlcSaveDialog(JDialog parent,String title, String systemDirectory)
	{
		super(parent,title,true);
		this.systemDirectory=systemDirectory;
		this.startDirectory=new File(System.getProperty("user.home"));
		createSaveDialog();
	}

	public hlcSaveDialog(JDialog parent,File startDirectory,String systemDirectory)
	{
		super(parent,"Save",true);
		this.systemDirectory=systemDirectory;
		this.startDirectory=startDirectory;
		createSaveDialog();
	}
	
	public hlcSaveDialog(JDialog parent,String systemDirectory)
	{
		super(parent,"Save",true);
		this.systemDirectory=systemDirectory;
		this.startDirectory=new File(System.getProperty("user.home"));
		createSaveDialog();
	}

	/**
	 * Build order matters: gbc must exist before any panel is laid out. The bottom panel, which
	 * creates fileFilterComboBox, must exist before anything calls fileListModel.setElements,
	 * because that method reads the selected filter.
	 */
	private void createSaveDialog()
	{
		// Closing the window does nothing by itself; the listener below records CANCEL_OPTION
		// first, so the frame's close button behaves like Cancel.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		gbc=new GridBagConstraints();

		// Non-zero weights let GridBag share extra width among the cells; the add helper never
		// resets them, so every later layout call keeps them.
		gbc.weightx=100.0;
		gbc.weighty=100.0;
		
		Container container=getContentPane();
		container.add(createTopPanel(),BorderLayout.NORTH);
		container.add(createBottomPanel(),BorderLayout.SOUTH);
		container.add(createScrollPane(),BorderLayout.CENTER);
		
		// Centres the fixed 400x250 window by taking half its size off the screen centre: a
		// 1920x1080 screen gives (760, 415).
		setSize(400,250);
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(dim.width/2-200,dim.height/2-125);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				returnValue=CANCEL_OPTION;
				closeWindow();
			}
		});
	}
	
	private JPanel createTopPanel()
	{
		topPanel=new JPanel();
		topPanel.setLayout(new GridBagLayout());
		
		lookInLabel=new JLabel("Look In:");
		add(topPanel,lookInLabel,gbc,0,0,1,1,"NONE","CENTER",5,5,0,0);
		
		// The combo starts with the roots; setDirectoryPath then inserts the ancestors of the
		// start directory between them.
		File roots[]=File.listRoots();
		directoryComboBox=new driveSelectionComboBox(this,roots);
		// This call runs before the action listener is attached on the next lines. That matters
		// because actionPerformed would call setElements while fileFilterComboBox does not exist
		// yet.
		directoryComboBox.setDirectoryPath(startDirectory);
		directoryComboBox.setEditable(false);
		directoryComboBox.setToolTipText("Select Directory");
		add(topPanel,directoryComboBox,gbc,1,0,2,1,"HORIZONTAL","CENTER",5,5,0,0);
		directoryComboBox.addActionListener(this);
		directoryComboBox.addFocusListener(this);

		JPanel tmpPanel=new JPanel();
		tmpPanel.setLayout(new GridBagLayout());

		// Missing images give an empty icon rather than an error, so a wrong systemDirectory only
		// leaves the buttons blank.
		ImageIcon icon=new ImageIcon(systemDirectory+"images"+File.separator+"UpFolder.gif");
		upOneButton=new JButton(icon);
		upOneButton.setToolTipText("Up One Level");
		upOneButton.setMargin(new Insets(0,0,0,0));
		add(tmpPanel,upOneButton,gbc,0,0,1,1,"NONE","EAST",0,0,0,5);
		upOneButton.addActionListener(this);
		upOneButton.addFocusListener(this);

		icon=new ImageIcon(systemDirectory+"images"+File.separator+"NewFolder.gif");
		newFolderButton=new JButton(icon);
		newFolderButton.setToolTipText("Create New Folder");
		newFolderButton.setMargin(new Insets(0,0,0,0));
		add(tmpPanel,newFolderButton,gbc,1,0,1,1,"NONE","WEST",0,0,5,0);
		newFolderButton.addActionListener(this);
		newFolderButton.addFocusListener(this);

		add(topPanel,tmpPanel,gbc,3,0,1,1,"NONE","CENTER",5,5,0,0);

		return topPanel;
	}

	/**
	 * Builds the file list, its renderer and the two listeners that turn list selection and
	 * double-clicks into Open/Save behaviour.
	 */
	private JScrollPane createScrollPane()
	{
		File filesInDir[]=null;

		if(startDirectory.isDirectory())
		{
			filesInDir=startDirectory.listFiles();
		}
		else
		{
			filesInDir=startDirectory.getParentFile().listFiles();
		}
		listModel=new fileListModel(this);
		fileList=new JList(listModel);

		fileList.setCellRenderer(new fileListRenderer(this));
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		scrollPane=new JScrollPane(fileList);
		
		fileList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent le)
			{
				JList list=(JList)le.getSource();
				// Acts only on the final selection event, not on the intermediate ones raised
				// while the mouse is still dragging.
				if(!list.isSelectionEmpty() && le.getValueIsAdjusting()==false)
				{
					File file=(File)list.getSelectedValue();
					if(file.isDirectory())
					{
						// Relabels the button so that the next press in actionPerformed opens this
						// directory instead of saving.
						saveButton.setText("Open");
						openDirectory=new File(file.toString());
					}
					else
					{
						saveButton.setText("Save");
						String tmpString=file.toString();

						// Keeps only the last path segment: "/home/u/a.txt" yields "a.txt".
						int separatorPos=tmpString.lastIndexOf(File.separator);
						int len=tmpString.length();
						fileNameTextField.setText(tmpString.substring(separatorPos+1,len));
					}
				}
			}
		});
		
		fileList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount()==2)
				{
					File file=(File)fileList.getSelectedValue();
					if(file!=null && file.isDirectory())
					{
						// Double-click descends at once; the combo listener is detached around
						// setDirectoryPath so the combo's own selection change does not reload the
						// list a second time.
						listModel.setElements(file.listFiles());
						deactivateDirectoryComboBox();
						directoryComboBox.setDirectoryPath(file);
						activateDirectoryComboBox();
						saveButton.setText("Save");
					}
				}
			}
			
		});
		
		return scrollPane;
	}
	
	/**
	 * Lays out a 2x4 grid: the name label, field and Save button on row 0, and the filter label,
	 * combo and Cancel on row 1.
	 */
	private JPanel createBottomPanel()
	{
		bottomPanel=new JPanel();
		bottomPanel.setLayout(new GridBagLayout());
		
		fileNameLabel=new JLabel("File Name:");
		add(bottomPanel,fileNameLabel,gbc,0,0,1,1,"NONE","CENTER",5,5,0,0);

		fileNameTextField=new JTextField();
		add(bottomPanel,fileNameTextField,gbc,1,0,2,1,"HORIZONTAL","CENTER",5,5,0,0);
		// The Save button gets no focus listener on purpose. Clicking it must not run focusGained,
		// which would reset an "Open" label to "Save" before the action fires.
		fileNameTextField.addFocusListener(this);
		
		saveButton=new JButton(" Save ");
		saveButton.setMnemonic('S');
		saveButton.setMargin(new Insets(1,3,1,3));
		add(bottomPanel,saveButton,gbc,3,0,1,1,"NONE","CENTER",5,5,0,0);
		saveButton.addActionListener(this);
				
		filesOfTypeLabel=new JLabel("Files of Type:");
		add(bottomPanel,filesOfTypeLabel,gbc,0,1,1,1,"NONE","CENTER",5,5,0,0);
		
		fileFilterComboBox=new JComboBox();
		fileFilterComboBox.setEditable(false);

		// A filter is a Vector of [description, extension]. "*" is treated as "show all files" by
		// setElements and as "append no extension" by the Save branch.
		Vector tmpVector=new Vector();
		tmpVector.addElement("All Files");
		tmpVector.addElement("*");

		// Added first, so filters later inserted at index 0 by addFileFilter stack above it and
		// "All Files" stays last.
		fileFilterComboBox.addItem(tmpVector);
		fileFilterComboBox.setRenderer(new fileFilterRenderer(this));

		add(bottomPanel,fileFilterComboBox,gbc,1,1,2,1,"HORIZONTAL","CENTER",5,5,0,0);
		fileFilterComboBox.addActionListener(this);
		fileFilterComboBox.addFocusListener(this);

		cancelButton=new JButton("Cancel");
		cancelButton.setMnemonic('C');
		cancelButton.setMargin(new Insets(1,1,1,1));
		add(bottomPanel,cancelButton,gbc,3,1,1,1,"NONE","CENTER",5,5,0,0);
		cancelButton.addActionListener(this);
		cancelButton.addFocusListener(this);
		
		return bottomPanel;
	}

	/**
	 * Sets position, span, insets, fill and anchor on the shared constraints, then adds the
	 * component. A fill or anchor string other than the listed ones leaves the previous call's
	 * value in place.
	 */
	private void add(JPanel tmpPanel,Component tmpComponent,GridBagConstraints tmpGbc,int x,int y,int width,int height,String fillType,String anchorType,int topInset,int bottomInset,int leftInset,int rightInset)
	{
		tmpGbc.gridx=x;
		tmpGbc.gridy=y;
		tmpGbc.gridwidth=width;
		tmpGbc.gridheight=height;

		tmpGbc.insets.top=topInset;
		tmpGbc.insets.bottom=bottomInset;
		tmpGbc.insets.left=leftInset;
		tmpGbc.insets.right=rightInset;

		if(fillType.equals("NONE"))
		{
			tmpGbc.fill=GridBagConstraints.NONE;
		}
		else if(fillType.equals("HORIZONTAL"))
		{
			tmpGbc.fill=GridBagConstraints.HORIZONTAL;
		}
		else if(fillType.equals("BOTH"))
		{
			tmpGbc.fill=GridBagConstraints.BOTH;
		}

		if(anchorType.equals("EAST"))
		{
			tmpGbc.anchor=GridBagConstraints.EAST;
		}
		else if(anchorType.equals("WEST"))
		{
			tmpGbc.anchor=GridBagConstraints.WEST;
		}
		else if(anchorType.equals("CENTER"))
		{
			tmpGbc.anchor=GridBagConstraints.CENTER;
		}
		tmpPanel.add(tmpComponent,tmpGbc);
	}

	/**
	 * Hides rather than disposes, so the modal setVisible call returns and the caller can still
	 * read the results from this object.
	 */
	final void closeWindow()
	{
		setVisible(false);
	}

	/**
	 * Stored lower-cased and later matched as a plain suffix with no dot added, so "EXE" refuses
	 * any name whose lower-cased form ends in "exe".
	 */
	public void prohibitFileOfType(String extension)
	{
		prohibitExtensionList.add(extension.toLowerCase());
	}
	
	/**
	 * Null parts become "", and an empty extension means no filtering and no appended extension.
	 * The new filter goes to the top and becomes the selection.
	 */
	public void addFileFilter(String description,String extension)
	{
		Vector tmpVector=new Vector();

		if(description==null)
		{
			tmpVector.addElement("");
		}
		else
		{
			tmpVector.addElement(description);
		}

		if(extension==null)
		{
			tmpVector.addElement("");
		}
		else
		{
			tmpVector.addElement(extension.toLowerCase());
		}

		// The listener is detached only while inserting, so the insertion itself raises no event.
		fileFilterComboBox.removeActionListener(this);
		fileFilterComboBox.insertItemAt(tmpVector,0);
		fileFilterComboBox.addActionListener(this);
		// With the listener back on, this selection change reaches actionPerformed and refreshes
		// the list with the new filter.
		fileFilterComboBox.setSelectedIndex(0);
	}

	public void setFileName(String filePath)
	{
		fileNameTextField.setText(filePath);
	}

	/**
	 * Writes the full path string into the field, and the Save branch later appends it to the
	 * selected directory as it stands.
	 */
	public void setFileName(File file)
	{
		fileNameTextField.setText(file.toString());
	}

	public int getReturnValue()
	{
		return returnValue;
	}
	
	public File getSaveFile()
	{
		return saveFile;
	}

	/**
	 * Detaching the dialog as listener lets setDirectoryPath remove, insert and select items
	 * without each change re-entering actionPerformed.
	 */
	final void deactivateDirectoryComboBox()
	{
		directoryComboBox.removeActionListener(this);
	}
	
	final void activateDirectoryComboBox()
	{
		directoryComboBox.addActionListener(this);
	}	

	/**
	 * Dispatches on the event source; only the Save branch and the two close paths change
	 * returnValue.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source=e.getSource();

		if(source==cancelButton)
		{
			returnValue=CANCEL_OPTION;
			closeWindow();
		}

		// The saveButton label should be "Save" or "Open".
		// Two different actions happen depending on the current value
		else if(source==saveButton)
		{
			String saveFileName;

			// In Open mode the list moves into openDirectory if it still exists, and the button
			// always goes back to Save.
			if(saveButton.getText().equals("Open"))
			{
				if(openDirectory!=null)
				{
					if(openDirectory.exists())
					{
						File filesInDir[]=openDirectory.listFiles();
						listModel.setElements(filesInDir);
						deactivateDirectoryComboBox();						
						directoryComboBox.setDirectoryPath(openDirectory);
						activateDirectoryComboBox();						
					}
				}
				saveButton.setText("Save");
				// Clearing the selection keeps a stale directory selection from switching the
				// button back to Open.
				fileList.clearSelection();
			}
			else
			{
				saveFileName=fileNameTextField.getText();
				if(saveFileName!=null && saveFileName.length()>0)
				{
					// Element 1 of the selected filter Vector is the lower-case extension. "All
					// Files" stores "*", so it yields ".*" and no extension is appended; nor is
					// one for a filter without an extension, stored as "".
					String fileExtension="."+((Vector)fileFilterComboBox.getSelectedItem()).elementAt(1);

					if(!fileExtension.equals(".*") && !fileExtension.equals("."))
					{
						if(!saveFileName.toLowerCase().endsWith(fileExtension))
						{
							saveFileName=saveFileName+fileExtension;
						}
					}

					String lowerCaseFileName=saveFileName.toLowerCase();

					// See if the file shall be saved, this is determined 
					// if file type is prohibited
					boolean shallSave=true;
					int size1=prohibitExtensionList.size();
					for(int i=0;i<size1;i++)
					{
						if(lowerCaseFileName.endsWith((String)prohibitExtensionList.elementAt(i)))
						{
							shallSave=false;
							JOptionPane.showMessageDialog(this,"Cannot save files of this type!","ERROR",JOptionPane.ERROR_MESSAGE);
							break;
						}
					}

					if(shallSave)
					{
						// The target is the directory selected in the combo box joined with the
						// typed name.
						String tmpFileNameString=((File)(directoryComboBox.getSelectedItem())).toString()+File.separator+saveFileName;
						saveFile=new File(tmpFileNameString);
						
						// If the same file already exists, ask if we shall re write it.
						if(saveFile.exists())
						{
							// Answering No leaves the dialog open so the user can type another
							// name.
							int selection=JOptionPane.showConfirmDialog(this,"File Exists, Replace the existing one?","File Exists",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);

							if(selection==JOptionPane.YES_OPTION)
							{
								returnValue=SAVE_OPTION;
								closeWindow();
							}
						}
						else
						{
							returnValue=SAVE_OPTION;
							closeWindow();
						}
					}
				}
			}
		}
		else if(source==directoryComboBox)
		{
			// The user picked an entry in the path combo, so the list reloads for it and the chain
			// is rebuilt below that entry.
			deactivateDirectoryComboBox();
			File selectedFile=(File)directoryComboBox.getSelectedItem();
			File filesInDir[]=selectedFile.listFiles();
			listModel.setElements(filesInDir);
			directoryComboBox.setDirectoryPath(selectedFile);
			activateDirectoryComboBox();
		}
		else if(source==upOneButton)
		{
			deactivateDirectoryComboBox();
			File selectedDirectory=(File)directoryComboBox.getSelectedItem();

			// Going up is allowed unless the selection is already a root: "/" when hlcvImage.linux
			// is set, otherwise a path ending in ":" plus the separator.
			boolean shallGoUp1=false;

			if(hlcvImage.linux)
			{
				if(selectedDirectory.toString().equals(File.separator)==false)
				{
					shallGoUp1=true;
				}
			}
			else
			{
				if(selectedDirectory.toString().endsWith(":"+File.separator)==false)
				{
					shallGoUp1=true;
				}
			}

			if(shallGoUp1)
			{
				// Because setDirectoryPath keeps the chain ordered root first, the item just
				// before the selection is its parent.
				int selectedIndex=directoryComboBox.getSelectedIndex();
				File selection=(File)directoryComboBox.getItemAt(selectedIndex-1);
				File files[]=selection.listFiles();
				listModel.setElements(files);
				directoryComboBox.setDirectoryPath(selection);
			}
			activateDirectoryComboBox();
		}
		else if(source==newFolderButton)
		{
			// show() blocks until the folder dialog hides itself, and its flag then says whether
			// OK was accepted.
			createFolderDialog newFolderDialog=new createFolderDialog(this,this);
			newFolderDialog.show();

			if(newFolderDialog.getReturnValue()==true)
			{
				// The folder is created only here, and the list is reloaded only when mkdirs
				// reports success.
				boolean success=newFolderDialog.getNewFolder().mkdirs();
				if(success==true)
				{
					File files[]=((File)directoryComboBox.getSelectedItem()).listFiles();
					listModel.setElements(files);
				}
			}
			newFolderDialog.dispose();
		}
		else if(source==fileFilterComboBox)
		{
			// A filter change reloads the current directory so the file part of the list matches
			// the new extension.
			File selected=(File)directoryComboBox.getSelectedItem();
			if(selected!=null)
			{
				listModel.setElements(selected.listFiles());
			}
		}
	}
	
	/**
	 * Shared by the name field, both combos, the up and new-folder buttons and Cancel. Moving
	 * focus to any of them drops the list selection and returns the button to plain Save.
	 */
	public void focusGained(FocusEvent e)
	{
		saveButton.setText("Save");
		fileList.clearSelection();
	}

	public void focusLost(FocusEvent e)
	{
		
	}
	
	/**
	 * Draws a list entry as its last path segment with a folder or file icon, plus the selection
	 * colours.
	 */
	private static class fileListRenderer extends JLabel implements ListCellRenderer
	{
		private final hlcSaveDialog owner;

		private fileListRenderer(hlcSaveDialog tmpDialog)
		{
			owner=tmpDialog;
		}

		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean hasFocus)
		{
			File file=(File)value;
			
			String fileString=file.toString();
			int separatorPos=fileString.lastIndexOf(File.separator);
			int len=fileString.length();
			
			// A JLabel does not paint its background unless it is opaque, so the selection colours
			// would not show without this.
			setOpaque(true);
			if(file.isDirectory())
			{
				setIcon(new ImageIcon(owner.systemDirectory+"images"+File.separator+"Directory.gif"));
			}
			else
			{
				setIcon(new ImageIcon(owner.systemDirectory+"images"+File.separator+"File.gif"));
			}
			setText(fileString.substring(separatorPos+1,len));
			if(isSelected)
			{
				setBackground(Color.blue);
				setForeground(Color.white);
			}
			else
			{
				setBackground(Color.white);
				setForeground(Color.black);
			}

			return this;
		}
	}

	/**
	 * Keeps the list in two sorted blocks: directories first, then the files that pass the current
	 * filter.
	 */
	static class fileListModel extends DefaultListModel
	{
		private final hlcSaveDialog owner;

		private fileListModel(hlcSaveDialog tmpDialog)
		{
			owner=tmpDialog;
		}

		public void setElements(File files[])
		{
			// Element 1 is the lower-case extension of the selected filter, or "" or "*".
			String fileExtension=(String)((Vector)owner.fileFilterComboBox.getSelectedItem()).elementAt(1);

			// A null array, as listFiles returns for an unreadable directory, leaves the current
			// contents in place.
			if(files!=null)
			{
				int size=files.length;
				// size1 counts directories and marks the end of the directory block; size2 marks
				// the end of the file block, which begins at size1.
				int size1=0;
				int size2=0;

				removeAllElements();

				for(int i=0;i<size;i++)
				{
					if(files[i].isDirectory())
					{
						insertFileInOrder(files[i],0,size1);
						size1++;
						size2++;
					}
					else
					{
						if(fileExtension.equals("") || fileExtension.equals("*"))
						{
							insertFileInOrder(files[i],size1,size2);
							size2++;
						}
						else
						{
							String fileName=files[i].toString();

							// Files match on "." plus the extension, compared case-sensitively
							// against the full path.
							if(fileName.endsWith("."+fileExtension))
							{
								insertFileInOrder(files[i],size1,size2);
								size2++;
							}
						}
					}
				}
			}
		}

		/**
		 * Binary insertion into the sorted slice [begin, end), comparing full paths
		 * case-insensitively. With [a, c, e] and "d": the middle index 1 ("c") is less, so it
		 * recurses on [1, 3). The middle of that is 2 ("e"), which is greater, so it recurses on
		 * [1, 2). That slice has one element, "c" < "d", so "d" goes in at 2.
		 */
		public void insertFileInOrder(File currentFile,int begin,int end)
		{
			int selectedIndex;
			int minFile;
			int maxFile;

			// An empty slice means the element goes in at its start.
			if(begin==end)
			{
				insertElementAt(currentFile,begin);
			}
			else if(begin+1==end)
			{
				minFile=begin;
				maxFile=end;

				selectedIndex=begin;

				File minFileFile=(File)getElementAt(minFile);
				String minFileString=minFileFile.toString();

				int compareResult=minFileString.compareToIgnoreCase(currentFile.toString());

				if(compareResult<0)
				{
					selectedIndex=maxFile;
				}
				else
				{
					selectedIndex=minFile;
				}

				insertElementAt(currentFile,selectedIndex);
			}
			else
			{
				minFile=begin;
				maxFile=end;

				selectedIndex=(minFile+maxFile)/2;

				File selectedFile=(File)getElementAt(selectedIndex);
				String selectedFileString=selectedFile.toString();

				int compareResult=selectedFileString.compareToIgnoreCase(currentFile.toString());
				if(compareResult<0)
				{
					insertFileInOrder(currentFile,selectedIndex,maxFile);
				}
				else if(compareResult>0)
				{
					insertFileInOrder(currentFile,minFile,selectedIndex);
				}
				else
				{
					insertElementAt(currentFile,selectedIndex);
				}
			}
		}
	}

	/**
	 * Draws path-combo entries. A name ending in ":" plus the separator shows in full with a drive
	 * icon; any other entry shows its last segment with a folder icon.
	 */
	private static class driveListRenderer extends JLabel implements ListCellRenderer
	{
		private final hlcSaveDialog owner;

		private driveListRenderer(hlcSaveDialog tmpDialog)
		{
			owner=tmpDialog;
		}

		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected, boolean hasFocus)
		{
			File selectedFile=(File)value;
			String fileString=selectedFile.toString();

			setOpaque(true);
			if(fileString.endsWith(":"+File.separator))
			{
				setIcon(new ImageIcon(owner.systemDirectory+"images"+File.separator+"HardDrive.gif"));
				setText(fileString);
			}
			else
			{
				setIcon(new ImageIcon(owner.systemDirectory+"images"+File.separator+"Directory.gif"));
				int separatorPos=fileString.lastIndexOf(File.separator);
				int len=fileString.length();
				setText(fileString.substring(separatorPos+1,len));

			}
			if(isSelected)
			{
				setBackground(Color.blue);
				setForeground(Color.white);
			}
			else
			{
				setBackground(Color.white);
				setForeground(Color.black);
			}
			return this;
		}
	}

	/**
	 * Shows only the description, element 0 of each filter Vector.
	 */
	private static class fileFilterRenderer extends JLabel implements ListCellRenderer
	{
		private final hlcSaveDialog owner;

		private fileFilterRenderer(hlcSaveDialog tmpDialog)
		{
			owner=tmpDialog;
		}

		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected, boolean hasFocus)
		{
			Vector vector=(Vector)value;

			setOpaque(true);
			setText((String)vector.elementAt(0));

			if(isSelected)
			{
				setBackground(Color.blue);
				setForeground(Color.white);
			}
			else
			{
				setBackground(Color.white);
				setForeground(Color.black);
			}
			return this;
		}
	}

	/**
	 * A combo whose items are the roots plus, after the root that holds the current directory,
	 * that directory's ancestor chain in order from the top down.
	 */
	static class driveSelectionComboBox extends JComboBox
	{
	 	/**
	 	 * Index of the current directory. setDirectoryPath sets it to the root's index, and each
	 	 * inserted chain entry advances it by one.
	 	 */
	 	int selectedIndex;
	 	private final hlcSaveDialog owner;

	 	public driveSelectionComboBox(hlcSaveDialog tmpDialog,File roots[])
	 	{
	 		super(roots);
			owner=tmpDialog;

			setRenderer(new driveListRenderer(tmpDialog));
	 	}

		/**
		 * Example with roots [C:\, D:\] and "C:\a\b": the first root that prefixes the path is
		 * index 0, so end is 1. Old chain entries are removed, then C:\a and C:\a\b go in at index
		 * 1, giving [C:\, C:\a, C:\a\b, D:\] with index 2 selected.
		 */
		public void setDirectoryPath(File file)
		{
			String filePath=file.toString();
			int end=0;

			int size=getItemCount();
			for(int i=0;i<size;i++)
			{
				File fileInItem=(File)getItemAt(i);

				if(filePath.startsWith(fileInItem.toString()))
				{
					end=i+1;
					break;
				}
			}
			selectedIndex=(end-1);
			clearDirectoryPathComponents();
			setDirectoryPathComponents(file,end);
			setSelectedIndex(selectedIndex);
		}

		/**
		 * Removes every entry that is not root-shaped, so only the roots remain before the new
		 * chain is inserted.
		 */
		private void clearDirectoryPathComponents()
		{
			boolean checkMaxFileLength=true;

			int size=getItemCount();
			// Walks backwards so that a removal does not shift the indices still to be visited.
			for(int i=size-1;i>=0;i--)
			{
				boolean removeItem=checkMaxFileLength;
				if(hlcvImage.linux)
				{
					if(((File)getItemAt(i)).toString().equals(File.separator))
					{
						removeItem=false;
					}
				}
				else
				{
					if(((File)getItemAt(i)).toString().endsWith(":"+File.separator))
					{
						removeItem=false;
					}
				}
				if(removeItem)
				{
					removeItemAt(i);
				}
			}
		}

		/**
		 * Recurses from the file up to its top ancestor, inserting each non-root directory at the
		 * same index end. Each parent therefore lands in front of its child, and the chain ends up
		 * ordered from the top down.
		 */
		private void setDirectoryPathComponents(File file,int end)
		{
			boolean checkMaxFileLength=true;
			boolean insertItemAt=checkMaxFileLength;
			if(file.isDirectory())
			{
				if(hlcvImage.linux)
				{
					if(file.toString().equals(File.separator))
					{
						insertItemAt=false;
					}
				}
				else
				{
					if(file.toString().endsWith(":"+File.separator))
					{
						insertItemAt=false;
					}
				}
				if(insertItemAt)
				{
					insertItemAt(file,end);
					selectedIndex++;
				}
			}
			// The recursion stops when getParentFile returns null, which happens at the root.
			File parentFile=file.getParentFile();
			if(parentFile!=null)
			{
				setDirectoryPathComponents(parentFile,end);
			}
		}
	}

	/**
	 * A small modal prompt for a folder name. It only checks and records the path; the save dialog
	 * creates the folder after show returns.
	 */
	static class createFolderDialog extends JDialog implements ActionListener
	{
		boolean returnValue;
		private File newFolder;
		private JLabel label;
		private JTextField folderName;
		private JButton okButton;
		private JButton cancelCreateButton;
		private final hlcSaveDialog saveDialog;

		public createFolderDialog(hlcSaveDialog tmpDialog,JDialog parent)
		{
			super(parent,"Create Folder",true);
			saveDialog=tmpDialog;

			returnValue=false;
			
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			JPanel tmpPanel=new JPanel();
			tmpPanel.setLayout(new GridBagLayout());

			label=new JLabel("Folder Name:");
			// Lays out its components with the save dialog's shared constraints, so their weights
			// and any earlier settings carry over.
			add(tmpPanel,label,tmpDialog.gbc,0,0,2,1,"NONE","WEST",0,0,10,0);

			folderName=new JTextField("New Folder");
			add(tmpPanel,folderName,tmpDialog.gbc,0,1,2,1,"HORIZONTAL","CENTER",0,0,10,10);

			okButton=new JButton("OK");
			okButton.setMargin(new Insets(1,8,1,8));
			add(tmpPanel,okButton,tmpDialog.gbc,0,2,1,1,"NONE","EAST",0,0,0,10);
			okButton.addActionListener(this);

			cancelCreateButton=new JButton("Cancel");
			cancelCreateButton.setMargin(new Insets(1,1,1,1));
			add(tmpPanel,cancelCreateButton,tmpDialog.gbc,1,2,1,1,"NONE","WEST",0,0,10,0);
			cancelCreateButton.addActionListener(this);

			Container container=getContentPane();
			container.add(tmpPanel);

			setSize(250,100);

			Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(dim.width/2-125,dim.height/2-50);

			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					returnValue=false;
					closeDialog();
				}
			});
		}

		final void closeDialog()
		{
			setVisible(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			Object source=e.getSource();

			if(source==cancelCreateButton)
			{
				returnValue=false;
				closeDialog();
			}
			else if(source==okButton)
			{
				// The new folder goes under the directory selected in the save dialog's path
				// combo; an existing name keeps the prompt open with an error.
				newFolder=new File(((File)(saveDialog.directoryComboBox.getSelectedItem())).toString()+File.separator+folderName.getText());
				if(newFolder.exists()==true)
				{
					JOptionPane.showMessageDialog(this,"Folder Already Exists","ERROR",JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					returnValue=true;
					closeDialog();
				}
			}
		}
		
		public boolean getReturnValue()
		{
			return returnValue;
		}
		
		public File getNewFolder()
		{
			return newFolder;
		}

		/**
		 * Does the same as the save dialog's add helper but belongs to this dialog; it mutates the
		 * constraints passed in.
		 */
		public void add(JPanel tmpPanel,Component tmpComponent,GridBagConstraints tmpGbc,int x,int y,int width,int height,String fillType,String anchorType,int topInset,int bottomInset,int leftInset,int rightInset)
		{
			tmpGbc.gridx=x;
			tmpGbc.gridy=y;
			tmpGbc.gridwidth=width;
			tmpGbc.gridheight=height;

			tmpGbc.insets.top=topInset;
			tmpGbc.insets.bottom=bottomInset;
			tmpGbc.insets.left=leftInset;
			tmpGbc.insets.right=rightInset;

			if(fillType.equals("NONE"))
			{
				tmpGbc.fill=GridBagConstraints.NONE;
			}
			else if(fillType.equals("HORIZONTAL"))
			{
				tmpGbc.fill=GridBagConstraints.HORIZONTAL;
			}
			else if(fillType.equals("BOTH"))
			{
				tmpGbc.fill=GridBagConstraints.BOTH;
			}

			if(anchorType.equals("EAST"))
			{
				tmpGbc.anchor=GridBagConstraints.EAST;
			}
			else if(anchorType.equals("WEST"))
			{
				tmpGbc.anchor=GridBagConstraints.WEST;
			}
			else if(anchorType.equals("CENTER"))
			{
				tmpGbc.anchor=GridBagConstraints.CENTER;
			}
			tmpPanel.add(tmpComponent,tmpGbc);
		}
	}
}
