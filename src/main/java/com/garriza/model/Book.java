/*
 * Holds one book's catalogue and download details and moves them between Android components as a
 * Parcel, and to or from JSON through Gson. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. The nested Part, SiblingBook and Child lists travel through
 * their own CREATORs, and each Child wraps a whole nested Book. Text getters for name, subject,
 * publisher, author and grade turn null into an empty string, and their setters drop null or empty
 * input. The store image and banner setters prefix relative paths with the server base, while
 * local file names are derived from the id.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.util.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Book entity
 */
public class Book implements Parcelable {

    private int isActive;
    private int isFreeBook;
    private int totalPages;
    /**
     * Starts at -1 and stays so until a setter, the parcel or Gson gives a value; the file-name
     * helpers and getThumbImageUri build names from it, so an unset book yields names such as
     * "-1.dat".
     */
    private long id = -1;
    private long publisherId;
    private String name;
    /**
     * Shared by two paths: setThumbImageUriForStore stores a server URL here, while
     * getThumbImageUri overwrites it with a local file URI, so whichever ran last decides what
     * getThumbImageUriForStore and toString see.
     */
    private String thumbImageUri;
    private String subject;
    private String publisher;
    private String author;
    private String grade;
    private String standard;
    private String pdfUrl;
    private List<SiblingBook> siblingBooks;
    private int sibling_book_status;
    private List<Part> parts;
    private String price;
    private long parentId;
    private String ratings;
    private ArrayList<Child> childBooks;
    private String description;
    private int isMenuBook = 0;
    private int parentCopiedBookId = 0;
    private String isconfirmed;
    private String class_no;
    private String publisher_Name;
    private String amazon_link;
    private String banner;
    private String youtube_link;
    private String age;
    private int activites;
    private boolean isCommingSoon;
    private String commingSoonMsg;
    private int scratch_Card_Type = 0;

    private int ar_nonar;

    public Book() {
    }

    /**
     * Parcel data carries no field names, so each read must keep the same position and type as its
     * write in writeToParcel; a single shift misreads every later field.
     */
    protected Book(Parcel in) {
        scratch_Card_Type = 0;
        id = in.readLong();
        publisherId = in.readLong();
        name = in.readString();
        thumbImageUri = in.readString();
        subject = in.readString();
        publisher = in.readString();
        author = in.readString();
        grade = in.readString();
        pdfUrl = in.readString();
        // createTypedArrayList returns null when a null list was written, so siblingBooks, parts
        // and childBooks may be null after unparceling.
        siblingBooks = in.createTypedArrayList(SiblingBook.CREATOR);
        sibling_book_status = in.readInt();
        parts = in.createTypedArrayList(Part.CREATOR);
        isActive = in.readInt();
        // The flag travels as one byte; any nonzero byte reads back as true.
        isCommingSoon = in.readByte() != 0;
        commingSoonMsg = in.readString();
        isFreeBook = in.readInt();
        totalPages = in.readInt();
        activites = in.readInt();
        age = in.readString();
        youtube_link = in.readString();
        banner = in.readString();
        amazon_link = in.readString();
        publisher_Name = in.readString();
        class_no = in.readString();
        ar_nonar = in.readInt();
        isconfirmed = in.readString();
        description = in.readString();
        ratings = in.readString();
        price = in.readString();
        standard = in.readString();
        // Each Child reads a full nested Book, which in turn reads its own childBooks, so nesting
        // repeats one whole Book per level.
        childBooks = in.createTypedArrayList(Child.CREATOR);
        parentId = in.readLong();
        isMenuBook = in.readInt();
        parentCopiedBookId = in.readInt();
        scratch_Card_Type = in.readInt();
    }

    /**
     * Nested lists go through writeTypedList, which writes a count, or a null marker, followed by
     * each element's own writeToParcel; new fields must be appended here and at the matching spot
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(publisherId);
        dest.writeString(name);
        dest.writeString(thumbImageUri);
        dest.writeString(subject);
        dest.writeString(publisher);
        dest.writeString(author);
        dest.writeString(grade);
        dest.writeString(pdfUrl);
        dest.writeTypedList(siblingBooks);
        dest.writeInt(sibling_book_status);
        dest.writeTypedList(parts);
        dest.writeInt(isActive);
        dest.writeByte((byte) (isCommingSoon ? 1 : 0));
        dest.writeString(commingSoonMsg);
        dest.writeInt(isFreeBook);
        dest.writeInt(totalPages);
        dest.writeInt(activites);
        dest.writeString(age);
        dest.writeString(youtube_link);
        dest.writeString(banner);
        dest.writeString(amazon_link);
        dest.writeString(publisher_Name);
        dest.writeString(class_no);
        dest.writeInt(ar_nonar);
        dest.writeString(isconfirmed);
        dest.writeString(description);
        dest.writeString(ratings);
        dest.writeString(price);
        dest.writeString(standard);
        dest.writeTypedList(childBooks);
        dest.writeLong(parentId);
        dest.writeInt(isMenuBook);
        dest.writeInt(parentCopiedBookId);
        dest.writeInt(scratch_Card_Type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild Book instances, for example through
     * createTypedArrayList in BookShelf and readParcelable in Catalog.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsFreeBook() {
        return isFreeBook;
    }

    public void setIsFreeBook(int isFreeBook) {
        this.isFreeBook = isFreeBook;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    /**
     * Never returns null: a missing name comes back as "", so callers can concatenate or measure
     * it without checks.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * Ignores null and "" so a stored name cannot be erased this way; setName("") after
     * setName("Maths") leaves "Maths". The subject, publisher, author and grade setters below
     * follow the same rule.
     */
    public void setName(String name) {
        if (name != null && name.length() != 0) {
            this.name = name;
        }
    }

    /**
     * Discards its argument; the local thumbnail path is derived from id in getThumbImageUri, and
     * store URLs go through setThumbImageUriForStore.
     */
    public void setThumbImageUri(String thumbImageUri) {
    }

    public String getThumbImageUri() {

        thumbImageUri = "file:///" + MyUtils.getBookDirPath(id) + id + ".png";
        return thumbImageUri;
    }

    public void setThumbImageUriForStore(String thumbImageUri) {
        // Prefixes the given path with the server base and "/rebookPortal/" without checking
        // whether it is already absolute, e.g. "thumbs/7.png" becomes SERVER_URL +
        // "/rebookPortal/thumbs/7.png".
        this.thumbImageUri = MyUtils.SERVER_URL + "/rebookPortal/" + thumbImageUri;
    }

    /**
     * Returns the field as it stands, which is the local file URI rather than the store URL if
     * getThumbImageUri has been called since.
     */
    public String getThumbImageUriForStore() {
        return thumbImageUri;
    }

    public String getSubject() {
        if (subject == null) {
            return "";
        }
        return subject;
    }

    public void setSubject(String subject) {
        if (subject != null && subject.length() != 0) {
            this.subject = subject;
        }

    }

    public String getPublisher() {
        if (publisher == null) {
            return "";
        }
        return publisher;
    }

    public void setPublisher(String publisher) {
        if (publisher != null && publisher.length() != 0) {
            this.publisher = publisher;
        }
    }

    public String getAuthor() {
        if (author == null) {
            return "";
        }
        return author;
    }

    public void setAuthor(String author) {
        if (author != null && author.length() != 0) {
            this.author = author;
        }
    }

    public String getGrade() {
        if (grade == null) {
            return "";
        }
        return grade;
    }

    public void setGrade(String grade) {
        if (grade != null && grade.length() != 0) {
            this.grade = grade;
        }
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public List<SiblingBook> getSiblingBooks() {
        return siblingBooks;
    }

    public void setSiblingBooks(List<SiblingBook> siblingBooks) {
        this.siblingBooks = siblingBooks;
    }

    public int getSibling_book_status() {
        return sibling_book_status;
    }

    public void setSibling_book_status(int sibling_book_status) {
        this.sibling_book_status = sibling_book_status;
    }

    public List<Part> getParts() {
        return parts;
    }

    public void setParts(List<Part> parts) {
        this.parts = parts;
    }

    /**
     * Local file names come from the id alone, e.g. id 42 gives "42.dat", "42.xml" and "42.png";
     * getThumbnailName matches the file name that getThumbImageUri points at.
     */
    public String getDatName() {
        return id + ".dat";
    }

    public String getXmlName() {
        return id + ".xml";
    }

    public String getThumbnailName() {
        return id + ".png";
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public ArrayList<Child> getChildBooks() {
        return childBooks;
    }

    public void setChildBooks(ArrayList<Child> childBooks) {
        this.childBooks = childBooks;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Prints only a subset of fields and reads thumbImageUri raw, so it shows whichever URI was
     * stored last.
     */
    @Override
    public String toString() {
        return "Book{" +
                "id=" + id +
                ", publisherId=" + publisherId +
                ", name='" + name + '\'' +
                ", thumbImageUri='" + thumbImageUri + '\'' +
                ", subject='" + subject + '\'' +
                ", publisher='" + publisher + '\'' +
                ", author='" + author + '\'' +
                ", grade='" + grade + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", parts=" + parts +
                ", isMenuBook=" + isMenuBook +
                '}';
    }

    /**
     * Gson calls the no-argument constructor and then fills fields directly by reflection. As a
     * result, setters and their prefixing or null filtering are skipped. JSON keys must match
     * field names such as "sibling_book_status", and absent keys keep defaults like id -1. Any
     * parse error is swallowed and gives null, so callers must check the result.
     */
    public static Book create(String json) {
        try {
            return new Gson().fromJson(json, Book.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes every non-transient field from its raw value, nested parts, siblings and Child books
     * included, in a shape that create can read back.
     */
    public String serialize() {
        return new Gson().toJson(this);
    }

    public int getActivites() {
        return activites;
    }

    public void setActivites(int activites) {
        this.activites = activites;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public void setYoutube_link(String youtube_link) {
        this.youtube_link = youtube_link;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        // Keeps any value containing "http" anywhere as it is and prefixes everything else, e.g.
        // "banners/b1.jpg" becomes SERVER_URL + "/rebookPortal/banners/b1.jpg"; a null argument
        // throws NullPointerException.
        if (banner.contains("http")) {
            this.banner = banner;
        } else {
            this.banner = MyUtils.SERVER_URL + "/rebookPortal/" + banner;
        }
    }

    public String getAmazon_link() {
        return amazon_link;
    }

    public void setAmazon_link(String amazon_link) {
        this.amazon_link = amazon_link;
    }

    public String getPublisher_Name() {
        return publisher_Name;
    }

    public void setPublisher_Name(String publisher_Name) {
        this.publisher_Name = publisher_Name;
    }

    public String getClass_no() {
        return class_no;
    }

    public void setClass_no(String class_no) {
        this.class_no = class_no;
    }

    public int getAr_nonar() {
        return ar_nonar;
    }

    public void setAr_nonar(int ar_nonar) {
        this.ar_nonar = ar_nonar;
    }

    public String getIsconfirmed() {
        return isconfirmed;
    }

    public void setIsconfirmed(String isconfirmed) {
        this.isconfirmed = isconfirmed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCommingSoon() {
        return isCommingSoon;
    }

    public void setCommingSoon(boolean commingSoon) {
        isCommingSoon = commingSoon;
    }

    public String getCommingSoonMsg() {
        return commingSoonMsg;
    }

    public void setCommingSoonMsg(String commingSoonMsg) {
        this.commingSoonMsg = commingSoonMsg;
    }

    /**
     * Returns the int flag, not a boolean; it defaults to 0 and is carried through the parcel and
     * shown in toString.
     */
    public int isMenuBook() {
        return isMenuBook;
    }

    public void setMenuBook(int menuBook) {
        isMenuBook = menuBook;
    }

    public int getParentCopiedBookId() {
        return parentCopiedBookId;
    }

    public void setParentCopiedBookId(int parentCopiedBookId) {
        this.parentCopiedBookId = parentCopiedBookId;
    }

    public int getScratch_Card_Type() {
        return scratch_Card_Type;
    }

    public void setScratch_Card_Type(int scratch_Card_Type) {
        this.scratch_Card_Type = scratch_Card_Type;
    }

    /**
     * Describes one dataset of a book, with its first and last page kept as strings; its parcel
     * order is datasetName, minPage, maxPage on both sides.
     */
    public static class Part implements Parcelable {
        String datasetName;
        String minPage;
        String maxPage;

        public Part() {
        }


        protected Part(Parcel in) {
            datasetName = in.readString();
            minPage = in.readString();
            maxPage = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(datasetName);
            dest.writeString(minPage);
            dest.writeString(maxPage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Part> CREATOR = new Creator<Part>() {
            @Override
            public Part createFromParcel(Parcel in) {
                return new Part(in);
            }

            @Override
            public Part[] newArray(int size) {
                return new Part[size];
            }
        };

        public String getDatasetName() {
            return datasetName;
        }

        public void setDatasetName(String datasetName) {
            this.datasetName = datasetName;
        }

        public String getMinPage() {
            return minPage;
        }

        public void setMinPage(String minPage) {
            this.minPage = minPage;
        }

        public String getMaxPage() {
            return maxPage;
        }

        public void setMaxPage(String maxPage) {
            this.maxPage = maxPage;
        }

        /**
         * Builds the dataset file names from datasetName, e.g. "unit1" gives "unit1.dat" and
         * "unit1.xml"; a null name gives "null.dat" through string concatenation.
         */
        public String getDatName() {
            return datasetName + ".dat";
        }

        public String getXmlName() {
            return datasetName + ".xml";
        }

        @Override
        public String toString() {
            return "Part{" +
                    "datasetName='" + datasetName + '\'' +
                    ", minPage='" + minPage + '\'' +
                    ", maxPage='" + maxPage + '\'' +
                    '}';
        }
    }

    /**
     * Holds a related book's name and int id; the id starts at -1, and the parcel carries the name
     * first, then the id, matching the Parcel constructor.
     */
    public static class SiblingBook implements Parcelable {

        private String name;
        private int id = -1;

        public SiblingBook() {
        }

        public SiblingBook(Parcel p) {
            this.name = p.readString();
            this.id = p.readInt();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(id);
        }

        public static final Creator<SiblingBook> CREATOR = new Creator<SiblingBook>() {

            @Override
            public SiblingBook createFromParcel(Parcel source) {
                return new SiblingBook(source);
            }

            @Override
            public SiblingBook[] newArray(int size) {
                return new SiblingBook[size];
            }
        };

    }

    /**
     * Wraps one nested Book so a book can carry its child books; writeValue records the value's
     * type so readValue can rebuild the Book, or null, on the other side.
     */
    public static class Child implements Parcelable {
        private Book childBook;

        public Child() {
        }

        protected Child(Parcel in) {
            try {
                // The Book class loader lets readValue find Book.CREATOR; if the stored value is
                // not a Book, the cast fails, the stack trace is printed and childBook stays null.
                childBook = (Book) in.readValue(Book.class.getClassLoader());
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        public Book getChildBook() {
            return childBook;
        }

        public void setChildBook(Book childBook) {
            this.childBook = childBook;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(childBook);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Child> CREATOR = new Creator<Child>() {
            @Override
            public Child createFromParcel(Parcel in) {
                return new Child(in);
            }

            @Override
            public Child[] newArray(int size) {
                return new Child[size];
            }
        };
    }
}
